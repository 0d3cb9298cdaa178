package androidx.camera.video.internal.encoder;

/** The app's encoder callback: the encoder's config (b), start (c), stop (d), one encoded datum (e) and an error (m). */
public interface m {
    void b(o config);

    void c();

    void d();

    void e(h_2 data);

    void m(EncodeException error);
}
