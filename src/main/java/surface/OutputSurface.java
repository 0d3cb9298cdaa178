package surface;

/**
 * An output edge of the camera's surface processing: the rotation its consumer applies and the
 * target rotation (-1 when unset). update(rotation, targetRotation) changes them; -1 leaves the
 * target rotation as it is.
 */
public class OutputSurface {
    public int rotationDegrees;
    public int targetRotation = -1;

    public void update(int rotationDegrees, int targetRotation) {
        this.rotationDegrees = rotationDegrees;
        if (targetRotation != -1) {
            this.targetRotation = targetRotation;
        }
    }
}
