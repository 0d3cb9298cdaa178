package coil3.util;

/** The image loader's utilities; the keyers touch its instance before they read a Uri. */
public final class l_2 {
    public static final l_2 a = new l_2();
}
