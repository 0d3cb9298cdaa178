package androidx.camera.video.internal.encoder;

/** The encoder's clock: o() = uptime in microseconds. */
public interface TimeProvider {
    long o();
}
