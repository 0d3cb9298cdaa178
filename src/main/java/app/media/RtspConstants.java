package app.media;

/** The player's log tag. */
public final class RtspConstants {
    public static final String TAG = "ExoPlayerImpl";

    private RtspConstants() {
    }
}
