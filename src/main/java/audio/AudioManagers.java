/*
 * Looks up the audio manager through the application context, whatever context the caller passes
 * in.
 */
package audio;

import android.content.Context;
import android.media.AudioManager;

/** The system's audio manager. */
public final class AudioManagers {
    private AudioManagers() {
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
