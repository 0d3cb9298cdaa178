package androidx.camera.core;

/** An image analyzer: analyze is handed each camera image (and closes it when done). */
public interface s0_2 {
    void analyze(s1_2 image);
}
