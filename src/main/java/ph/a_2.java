package ph;

/** An AES-SIV key. */
public final class a_2 implements lh.c_2 {
}
