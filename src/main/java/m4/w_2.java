package m4;

/** An emoji glyph; c holds its flags (bit 2: excluded). */
public final class w_2 {
    public int c;
}
