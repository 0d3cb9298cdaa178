package androidx.camera.core;

/** A focus and metering request: the point to meter. */
public interface l0 {
}
