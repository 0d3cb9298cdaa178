package li;

import android.graphics.Point;

/** A detected barcode: its source (with the format) and its corner points. */
public class g_2 {
    public final Source a;
    public final Point[] c;

    public g_2(Source source, Point[] corners) {
        this.a = source;
        this.c = corners;
    }

    public static class Source {
        public final int format;

        public Source(int format) {
            this.format = format;
        }
    }
}
