package androidx.compose.animation.core;

/** An animation vector: one float a dimension that an animation moves. */
public class o {
    public final float[] values;

    public o(float... values) {
        this.values = values;
    }
}
