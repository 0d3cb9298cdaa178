package mk;

import com.ss.android.ttvecamera.w_2;

/** Called with each frame that the camera captures. */
public interface CameraFrameListener {
    void onFrameCaptured(w_2 frame);
}
