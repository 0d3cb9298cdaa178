package androidx.media3.exoplayer.source;

/** The data a load carried: a is its data type. */
public class x_2 {
    public final int a;

    public x_2(int dataType) {
        this.a = dataType;
    }
}
