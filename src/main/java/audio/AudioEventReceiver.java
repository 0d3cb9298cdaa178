/*
 * Filters broadcasts down to the becoming-noisy action, then posts itself as a Runnable to the
 * task handler, so the owner's flag check and the listener call happen on that handler's thread
 * rather than inside onReceive.
 */
package audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import handlers.TaskHandler;
import playback.PlaybackListener;

/** Receives AUDIO_BECOMING_NOISY and tells the listener on the callback handler while its owner is enabled. */
public final class AudioEventReceiver extends BroadcastReceiver implements Runnable {
    private final androidx.compose.foundation.lazy.layout.y0_2 owner;
    private final TaskHandler handler;
    private final PlaybackListener listener;

    public AudioEventReceiver(androidx.compose.foundation.lazy.layout.y0_2 owner, TaskHandler handler, PlaybackListener listener) {
        this.owner = owner;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            handler.post(this);
        }
    }

    @Override
    public void run() {
        // The owner's flag is read when the task runs, not when the broadcast arrives, so
        // disabling the owner in between drops the event.
        if (owner.a) {
            listener.onAudioBecomingNoisy();
        }
    }
}
