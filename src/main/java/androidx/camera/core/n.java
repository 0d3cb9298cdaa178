package androidx.camera.core;

/** A camera's control. */
public interface n {
}
