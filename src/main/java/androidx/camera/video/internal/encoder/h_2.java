package androidx.camera.video.internal.encoder;

/** One encoded datum an encoder hands its callback (encoder.m.e). */
public interface h_2 {
}
