/*
 * Bridges a lifecycle owner's ON_START, ON_STOP and ON_DESTROY events to a
 * CameraLifecycleController by forwarding each event to the matching onOwner method.
 */
package app.camera3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.LifecycleOwner;

public final class CameraLifecycleObserver implements LifecycleObserver {
    public final LifecycleOwner lifecycleOwner;
    public final CameraLifecycleController cameraController;

    public CameraLifecycleObserver(LifecycleOwner lifecycleOwner, CameraLifecycleController cameraController) {
        this.lifecycleOwner = lifecycleOwner;
        this.cameraController = cameraController;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // The owner passed with the event goes to the controller, not the lifecycleOwner field, so
        // the controller sees whichever owner dispatched the event.
        cameraController.onOwnerDestroy(lifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner lifecycleOwner) {
        cameraController.onOwnerStart(lifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner lifecycleOwner) {
        cameraController.onOwnerStop(lifecycleOwner);
    }
}
