package styles;

/** Attribute arrays of the views the app styles: an image view's source, its compat source, tint and tint mode. */
public final class StyleableAttrs {
    public static final int[] IMAGE_VIEW = {
            android.R.attr.src, android.R.attr.drawable, android.R.attr.tint, android.R.attr.tintMode};

    private StyleableAttrs() {
    }
}
