package androidx.camera.core;

/** The transformation of the camera's input: b its rotation in degrees. */
public class l_2 {
    public final int b;

    public l_2(int rotationDegrees) {
        this.b = rotationDegrees;
    }
}
