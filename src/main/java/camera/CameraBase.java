/*
 * Abstract camera base that passes null for all three superclass constructor arguments.
 */
package camera;

import com.ss.android.ttvecamera.framework.d_2;

public abstract class CameraBase extends d_2 {
    protected CameraBase() {
        super(null, null, null);
    }
}
