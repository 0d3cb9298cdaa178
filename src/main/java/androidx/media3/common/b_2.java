package androidx.media3.common;

/** A media format: n the sample MIME type, F the channel count, H the PCM encoding. */
public class b_2 {
    public String n;
    public int F;
    public int H;
    public String l;
    public String m;
    public long s;

    public b_2() {
    }

    /** A format from a builder's container type l, sample type m and subsample offset r. */
    public b_2(y4.l_2 builder) {
        this.l = builder.l;
        this.m = builder.m;
        this.s = builder.r;
    }

    /** A builder holding this format's values. */
    public y4.l_2 a() {
        y4.l_2 builder = new y4.l_2();
        builder.l = l;
        builder.m = m;
        builder.r = s;
        return builder;
    }
}
