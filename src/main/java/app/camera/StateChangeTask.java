/*
 * Applies a boolean state change to its payload, chosen by kind. Kind 0 toggles a
 * CameraControlImpl's active flag. Other kinds set a player's playback flag and notify its
 * listeners.
 */
package app.camera;

import androidx.camera.camera2.internal.j_2;
import androidx.camera.core.CameraControl;

import app.dispatch2.FutureUtils;
import app.events.ListenerWrapper;
import app.media.RtspConstants;
import app.player.FlagChangedEvent;
import app.player.PlayerListener;
import app.player.PlayerState;

import com.google.android.gms.internal.mlkit_vision_common.z5_2;

public final class StateChangeTask implements Runnable {
  public final Object payload;
  public final boolean enabled;
  public final int kind;

  public StateChangeTask(int kind, Object payload, boolean enabled) {
    this.kind = kind;
    this.payload = payload;
    this.enabled = enabled;
  }

  @Override
  public final void run() {
    boolean enabled = this.enabled;
    int kind = this.kind;
    Object payload = this.payload;
    switch (kind) {
      case 0:
        CameraControlImpl control = (CameraControlImpl) payload;
        // Acts only when the value really changes, so setting the same value again neither
        // resubmits nor cancels anything.
        if (control.active != enabled) {
          control.active = enabled;
          if (enabled) {
            // On becoming active, an update left pending while the control was inactive is
            // submitted now.
            if (control.pendingUpdate) {
              FutureUtils.wrap(z5_2.a(new j_2(control.cameraControl, 1))).addListener(new com.ss.bytertc.engine.utils.b_2(control, 5), control.executor);
              control.pendingUpdate = false;
            }
          } else {
            // On becoming inactive, the waiting future fails. pendingUpdate is left untouched, so
            // those options still go out on the next activation.
            CameraControl.OperationCanceledException exception = new CameraControl.OperationCanceledException("The camera control has became inactive.");
            androidx.concurrent.futures.FutureCompleter completer = control.pendingCompleter;
            if (completer != null) {
              completer.setException(exception);
              control.pendingCompleter = null;
            }
          }
        }
        return;
      default:
        PlayerListener listener = (PlayerListener) ((ListenerWrapper) payload).listener;
        String tag = RtspConstants.TAG;
        PlayerState playerState = listener.player;
        // Event 23 with a FlagChangedEvent is sent only when the flag actually flips, so repeated
        // values cause no duplicate events.
        if (playerState.playbackFlag != enabled) {
          playerState.playbackFlag = enabled;
          playerState.listeners.sendEvent(23, new FlagChangedEvent(enabled));
        }
        return;
    }
  }
}
