package coil3.util;

/** Decides whether hardware bitmaps may be used: a() at all, b(size) for an image of that size. */
public interface d_2 {
    boolean a();

    boolean b(g8.f size);
}
