package audiofocus;

import android.media.AudioManager;

/** An audio-focus request and the listener told each focus change. */
public class FocusRequest {
    public final AudioManager.OnAudioFocusChangeListener listener;

    public FocusRequest(AudioManager.OnAudioFocusChangeListener listener) {
        this.listener = listener;
    }
}
