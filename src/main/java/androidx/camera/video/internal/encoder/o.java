package androidx.camera.video.internal.encoder;

/** The config an encoder reports when it is set up (encoder.m.b). */
public interface o {
}
