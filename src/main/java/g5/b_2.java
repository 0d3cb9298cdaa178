package g5;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Arrays;

/** The encodings (a) and channel count (b) that the audio output takes. */
public final class b_2 {
    /** Plain 16-bit PCM in stereo. */
    public static final b_2 DEFAULT = new b_2(new int[]{AudioFormat.ENCODING_PCM_16BIT}, 2);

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

    /**
     * The capabilities now: surround (AC-3, E-AC-3) when an Amazon or Xiaomi device has its external
     * surround sound setting on, else those of the sticky HDMI audio-plug broadcast.
     */
    public static b_2 resolve(Context context, y4.d_2 attributes, AudioDeviceInfo device) {
        if (("Amazon".equals(Build.MANUFACTURER) || "Xiaomi".equals(Build.MANUFACTURER))
                && Settings.Global.getInt(context.getContentResolver(), "external_surround_sound_enabled", 0) == 1) {
            return new b_2(new int[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_AC3,
                    AudioFormat.ENCODING_E_AC3}, 10);
        }
        Intent plug = context.registerReceiver(null, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        return b(context, plug, attributes, device);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof b_2 && Arrays.equals(a, ((b_2) other).a) && b == ((b_2) other).b;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(a) * 31 + b;
    }
}
