package m4;

/** Called for each emoji found in a text; q gives the result. */
public interface n {
    boolean g(CharSequence sequence, int start, int end, w_2 glyph);

    Object q();
}
