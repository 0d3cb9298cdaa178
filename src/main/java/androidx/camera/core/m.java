package androidx.camera.core;

/** A camera: a() its control, getCameraInfo() its information. */
public interface m {
    n a();

    v_2 getCameraInfo();
}
