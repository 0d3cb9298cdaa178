package androidx.camera.camera2.internal;

/** A beacon monitoring result: whether the phone is inside (a) and the region (b). */
public class r2_2 {
    public boolean a;
    public Object b;
}
