package androidx.camera.core.impl.utils;

import android.graphics.RectF;

/** Transform helpers: a is the normalized rectangle, -1 to 1 on each axis. */
public final class x_2 {
    public static final RectF a = new RectF(-1, -1, 1, 1);

    private x_2() {
    }

    /** degrees brought into [0, 360). */
    public static int k(int degrees) {
        return ((degrees % 360) + 360) % 360;
    }

    /** Whether degrees (within 360) turn the image sideways: 90 or 270. */
    public static boolean d(int degrees) {
        if (degrees == 90 || degrees == 270) {
            return true;
        }
        if (degrees == 0 || degrees == 180) {
            return false;
        }
        throw new IllegalArgumentException("Invalid rotation degrees: " + degrees);
    }

    /** The transform from source to target through the normalized space, rotated by degrees and mirrored if asked. */
    public static android.graphics.Matrix a(RectF source, RectF target, int degrees, boolean mirror) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setRectToRect(source, a, android.graphics.Matrix.ScaleToFit.FILL);
        matrix.postRotate(degrees);
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        android.graphics.Matrix toTarget = new android.graphics.Matrix();
        toTarget.setRectToRect(a, target, android.graphics.Matrix.ScaleToFit.FILL);
        matrix.postConcat(toTarget);
        return matrix;
    }
}
