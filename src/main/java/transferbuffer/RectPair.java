/*
 * Mutable holder for a source and a target rectangle with separate x and y scale factors.
 */
package transferbuffer;

import android.graphics.RectF;

public final class RectPair {
    public float scaleX;
    public float scaleY;
    public RectF sourceRect;
    public RectF targetRect;
}
