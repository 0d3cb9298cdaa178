package app.camera3;

import androidx.lifecycle.LifecycleOwner;

/** Starts, stops and drops the cameras bound to a lifecycle owner as the owner moves. */
public interface CameraLifecycleController {
    void onOwnerStart(LifecycleOwner lifecycleOwner);

    void onOwnerStop(LifecycleOwner lifecycleOwner);

    void onOwnerDestroy(LifecycleOwner lifecycleOwner);
}
