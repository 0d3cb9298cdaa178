package androidx.camera.core;

/** The event that an output surface is being closed. */
public class j_2 {
    public final Object output;

    public j_2(Object output) {
        this.output = output;
    }
}
