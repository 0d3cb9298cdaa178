package androidx.compose.animation.core;

/** An easing curve: maps the elapsed fraction (0 to 1) to the progress fraction. */
public interface x_2 {
    float a(float fraction);
}
