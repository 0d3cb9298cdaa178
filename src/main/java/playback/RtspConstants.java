package playback;

import android.os.Build;

/** Device constants that the player reads. */
public final class RtspConstants {
    /** The device's name. */
    public static final String NAME = Build.DEVICE;

    private RtspConstants() {
    }
}
