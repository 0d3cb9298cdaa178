package app.camera2;

/** Encoder profiles by quality: f whether a quality has them, u the profiles. */
public interface u0_2 {
    v0_2 u(int quality);

    boolean f(int quality);
}
