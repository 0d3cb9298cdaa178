package app.camera3;

import androidx.lifecycle.y_2;

/** Starts, stops and drops the cameras bound to a lifecycle owner as the owner moves. */
public interface CameraLifecycleController {
    void onOwnerStart(y_2 lifecycleOwner);

    void onOwnerStop(y_2 lifecycleOwner);

    void onOwnerDestroy(y_2 lifecycleOwner);
}
