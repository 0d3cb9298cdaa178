package androidx.camera.core;

/** A camera that use cases attach to. */
public interface u2 {
}
