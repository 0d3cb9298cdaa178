package target;

/** An output of the camera's surface processing: its own rotation and whether it is mirrored. */
public class OutputTarget {
    public final int rotationDegrees;
    public final boolean mirrored;

    public OutputTarget(int rotationDegrees, boolean mirrored) {
        this.rotationDegrees = rotationDegrees;
        this.mirrored = mirrored;
    }
}
