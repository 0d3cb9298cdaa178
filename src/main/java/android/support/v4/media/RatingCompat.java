package android.support.v4.media;

/** A rating: its style and value. */
public final class RatingCompat {
    public final int a;
    public final float b;

    public RatingCompat(int ratingStyle, float ratingValue) {
        this.a = ratingStyle;
        this.b = ratingValue;
    }
}
