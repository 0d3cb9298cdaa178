package ai.calvalia.friend.audio;

import androidx.compose.animation.core.d0_2;
import androidx.compose.animation.core.o;

/** Runs one float tween on every dimension of an animation vector. */
public class AudioRouteManager {
    public final d0_2 spec;

    /** As an audio track's routing listener: the handler that routing changes go to, the track (null once released) and its output channel. */
    public Object handler;
    public Object transferHost;
    public Object communicationChannel;

    public AudioRouteManager(d0_2 spec) {
        this.spec = spec;
    }

    /** As an emoji font's metadata: the typeface and what was read from the font file. */
    public android.graphics.Typeface typeface;
    public Object metadata;

    public AudioRouteManager(android.graphics.Typeface typeface, Object metadata) {
        this.spec = null;
        this.typeface = typeface;
        this.metadata = metadata;
    }

    public o q(long playTimeNanos, o initialValue, o targetValue, o initialVelocity) {
        float[] out = new float[initialValue.values.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = spec.value(playTimeNanos, initialValue.values[i], targetValue.values[i]);
        }
        return new o(out);
    }

    public o w(long playTimeNanos, o initialValue, o targetValue, o initialVelocity) {
        float[] out = new float[initialValue.values.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = spec.velocity(playTimeNanos, initialValue.values[i], targetValue.values[i],
                    initialVelocity.values[i]);
        }
        return new o(out);
    }

    /** The native library loader's log line. */
    public void log(String format, Object... args) {
        android.util.Log.d("AudioRouteManager", String.format(java.util.Locale.US, format, args));
    }
}
