package playback;

import android.os.Handler;

/** A media period's handler, and whether its extractor has reported all tracks. */
public final class PlaybackHolder {
    public final Handler handler;
    public boolean tracksEnded;

    public PlaybackHolder(Handler handler) {
        this.handler = handler;
    }
}
