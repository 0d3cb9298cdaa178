package androidx.camera.core;

/** A processing request of a surface processor: b its node (a processor.o). */
public class v1_2 {
    public final Object b;

    public v1_2(Object b) {
        this.b = b;
    }
}
