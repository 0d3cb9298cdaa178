package b6;

/** An extractor output: C(id, type) a track. */
public interface q_2 {
    k0_2 C(int id, int type);
}
