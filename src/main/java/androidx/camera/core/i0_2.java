package androidx.camera.core;

/** A camera's exposure compensation state. */
public interface i0_2 {
}
