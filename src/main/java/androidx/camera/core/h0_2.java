package androidx.camera.core;

/** A dynamic range filter: a the encoding (0 any), b the bit depth (0 any). */
public final class h0_2 {
    public final int a;
    public final int b;

    public h0_2(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
