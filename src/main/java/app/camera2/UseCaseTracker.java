package app.camera2;

import java.util.HashSet;
import java.util.Set;

/**
 * The use cases attached to a camera control: while any is attached, mCameraControl is the control
 * and mControlWrapper the wrapper it came from; removing the last one detaches the control.
 */
public final class UseCaseTracker {
    public final Object mLock = new Object();
    public final Set<CameraControlWrapper> mControlUseCases = new HashSet<>();
    public Control mCameraControl;
    public CameraControlWrapper mControlWrapper;

    /** A camera control: b sets (or, with null, clears) the listener of its capture results. */
    public interface Control {
        void b(Object listener);
    }
}
