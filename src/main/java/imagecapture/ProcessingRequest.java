/*
 * Holds the crop rectangle, rotation in degrees and sensor-to-buffer matrix that a capture asked
 * for; InputPacket pairs it with the captured image.
 */
package imagecapture;

import android.graphics.Matrix;
import android.graphics.Rect;

/** What a capture asked for: the crop, the rotation and the sensor-to-buffer transform. */
public final class ProcessingRequest {
    public final Rect cropRect;
    public final int rotationDegrees;
    public final Matrix sensorToBufferTransform;

    /**
     * The given Rect and Matrix are stored as they are, not copied, so a caller who later changes
     * them changes this request too.
     */
    public ProcessingRequest(Rect cropRect, int rotationDegrees, Matrix sensorToBufferTransform) {
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransform = sensorToBufferTransform;
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public Matrix getSensorToBufferTransform() {
        return sensorToBufferTransform;
    }
}
