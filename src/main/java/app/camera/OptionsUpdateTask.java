/*
 * Runs on the control's executor to register a new options-update future with a CameraControlImpl.
 * It marks an update as pending and fails any earlier unfinished future, so only the newest one
 * waits. If the control is active, it submits the update to the Camera2 control at once. Otherwise
 * StateChangeTask submits it when the control becomes active. Both branches follow these same
 * steps.
 */
package app.camera;

import androidx.camera.core.CameraControl;
import androidx.concurrent.futures.FutureCompleter;

import app.dispatch2.FutureUtils;

import com.google.android.gms.internal.mlkit_vision_common.z5_2;

public final class OptionsUpdateTask implements Runnable {
  public final CameraControlImpl control;
  public final FutureCompleter completer;
  public final int kind;

  public OptionsUpdateTask(CameraControlImpl control, FutureCompleter completer, int kind) {
    this.kind = kind;
    this.control = control;
    this.completer = completer;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        CameraControlImpl control = this.control;
        control.pendingUpdate = true;
        CameraControl.OperationCanceledException exception = new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options.");
        FutureCompleter previous = control.pendingCompleter;
        // Example: two quick applyConfig calls first store completer A; the second run then fails
        // A with OperationCanceledException and keeps B.
        if (previous != null) {
          previous.setException(exception);
          control.pendingCompleter = null;
        }
        control.pendingCompleter = this.completer;
        if (control.active) {
          // The listener runs on the control's executor. pendingUpdate is cleared right after the
          // submit, so a later activation does not submit the same update again.
          FutureUtils.wrap(z5_2.a(new androidx.camera.camera2.internal.j_2(control.cameraControl, 1))).addListener(new com.ss.bytertc.engine.utils.b_2(control, 5), control.executor);
          control.pendingUpdate = false;
        }
        return;
      default:
        CameraControlImpl controlToClear = this.control;
        controlToClear.pendingUpdate = true;
        CameraControl.OperationCanceledException clearException = new CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options.");
        FutureCompleter previousCompleter = controlToClear.pendingCompleter;
        if (previousCompleter != null) {
          previousCompleter.setException(clearException);
          controlToClear.pendingCompleter = null;
        }
        controlToClear.pendingCompleter = this.completer;
        if (controlToClear.active) {
          // Same submit as above; while the control is inactive, pendingUpdate stays true for
          // StateChangeTask.
          FutureUtils.wrap(z5_2.a(new androidx.camera.camera2.internal.j_2(controlToClear.cameraControl, 1))).addListener(new com.ss.bytertc.engine.utils.b_2(controlToClear, 5), controlToClear.executor);
          controlToClear.pendingUpdate = false;
        }
        return;
    }
  }
}
