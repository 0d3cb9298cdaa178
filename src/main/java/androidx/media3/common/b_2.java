package androidx.media3.common;

/** A media format: n the sample MIME type, F the channel count, H the PCM encoding. */
public class b_2 {
    public String n;
    public int F;
    public int H;
}
