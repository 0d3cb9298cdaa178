/*
 * Receives the completer of an options-update future and queues an OptionsUpdateTask of the same
 * kind on the control's executor. It returns a label naming the operation: kind 0 adds options and
 * any other kind clears them.
 */
package app.camera;

import androidx.concurrent.futures.FutureCompleter;
import androidx.concurrent.futures.FutureResolver;

public final class CaptureOptionsResolver implements FutureResolver {
  public final int kind;
  public final CameraControlImpl control;

  public CaptureOptionsResolver(CameraControlImpl control, int kind) {
    this.kind = kind;
    this.control = control;
  }

  @Override
  public final Object attachCompleter(FutureCompleter completer) {
    int kind = this.kind;
    CameraControlImpl control = this.control;
    switch (kind) {
      case 0:
        control.executor.execute(new OptionsUpdateTask(control, completer, 0));
        return "addCaptureRequestOptions";
      default:
        control.executor.execute(new OptionsUpdateTask(control, completer, 1));
        return "clearCaptureRequestOptions";
    }
  }
}
