package androidx.camera.core;

/** Hears how saving a taken picture ended: the saved file's options, or the error. */
public interface i1_2 {
    void a(j1_2 options);

    void b(ImageCaptureException error);
}
