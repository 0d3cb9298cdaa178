package app.camera3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.y_2;

public final class CameraLifecycleObserver implements LifecycleObserver {
    public final y_2 lifecycleOwner;
    public final CameraLifecycleController cameraController;

    public CameraLifecycleObserver(y_2 lifecycleOwner, CameraLifecycleController cameraController) {
        this.lifecycleOwner = lifecycleOwner;
        this.cameraController = cameraController;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(y_2 lifecycleOwner) {
        // Forwards the owner from the event, not the stored field, to the controller.
        cameraController.onOwnerDestroy(lifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(y_2 lifecycleOwner) {
        // The owner comes from the event, not the stored lifecycleOwner field.
        cameraController.onOwnerStart(lifecycleOwner);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(y_2 lifecycleOwner) {
        // The owner comes from the event, not the stored lifecycleOwner field.
        cameraController.onOwnerStop(lifecycleOwner);
    }
}
