package g5;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;

/** The encodings (a) and channel count (b) that the audio output takes. */
public final class b_2 {
    public final int[] a;
    public final int b;

    public b_2(int[] encodings, int maxChannelCount) {
        this.a = encodings;
        this.b = maxChannelCount;
    }

    /** From an HDMI audio-plug broadcast while one is plugged in; else plain PCM in stereo. */
    public static b_2 b(Context context, Intent intent, y4.d_2 attributes, AudioDeviceInfo device) {
        if (intent != null && intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            int[] encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
            return new b_2(encodings != null ? encodings : new int[]{AudioFormat.ENCODING_PCM_16BIT},
                    intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2));
        }
        return new b_2(new int[]{AudioFormat.ENCODING_PCM_16BIT}, 2);
    }
}
