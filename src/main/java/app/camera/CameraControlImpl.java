/*
 * Gathers capture request options into a shared mutable config and lets executor tasks push them
 * to the Camera2 control. applyConfig merges the options under a lock, then returns a future whose
 * completer reaches an OptionsUpdateTask through CaptureOptionsResolver. That task and
 * StateChangeTask use active, pendingUpdate and pendingCompleter to push the update now or on the
 * next activation.
 */
package app.camera;

import androidx.camera.core.impl.Config;
import java.util.concurrent.Executor;
import androidx.concurrent.futures.FutureCompleter;

import app.camera2.ConfigOption;
import app.camera2.MutableConfig;
import app.dispatch2.FutureUtils;
import app.state.StateHolder;

import com.google.android.gms.internal.mlkit_vision_common.z5_2;

import java.util.Set;

/**
 * Holds capture request options and applies them through the Camera2 camera control.
 */
public final class CameraControlImpl {
  public final Executor executor;
  public final androidx.camera.camera2.internal.r_2 cameraControl;
  /**
   * Completer of the newest unfinished update future. A newer update, or going inactive, fails it
   * with OperationCanceledException.
   */
  public FutureCompleter pendingCompleter;
  public boolean active;
  public boolean pendingUpdate;
  public final Object lock = new Object();
  public StateHolder mutableOptions = new StateHolder(5);

  public CameraControlImpl(androidx.camera.camera2.internal.r_2 capturing, Executor executor) {
    this.active = false;
    this.pendingUpdate = false;
    this.cameraControl = capturing;
    this.executor = executor;
  }

  /**
   * Merges the given options and schedules them onto the capture request.
   */
  public final com.google.common.util.concurrent.ListenableFuture applyConfig(Camera2ConfigWrapper config) {
    // Only the merge runs under the lock, and the future is built after the lock is released.
    synchronized (this.lock) {
      StateHolder mutableOptions = this.mutableOptions;
      Config.OptionPriority priority = Config.OptionPriority.OPTIONAL;
      for (ConfigOption option : config.listOptions()) {
        ((MutableConfig) mutableOptions.value).insertOption(option, priority, config.retrieveOption(option));
      }
    }
    return FutureUtils.wrap(z5_2.a(new CaptureOptionsResolver(this, 0)));
  }
}
