package e4;

/** Attribute sets: g is a layout state (its id, then its constraints). */
public final class o {
    public static final int[] g = {android.R.attr.id, ai.calvalia.chatto.R.attr.constraints};

    private o() {
    }
}
