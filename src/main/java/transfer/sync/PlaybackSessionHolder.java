package transfer.sync;

import android.content.Context;
import android.media.metrics.PlaybackSession;

/** A player's platform media metrics session, listening to its analytics. */
public class PlaybackSessionHolder {
    public final Context context;
    public final PlaybackSession playbackSession;

    public PlaybackSessionHolder(Context context, PlaybackSession playbackSession) {
        this.context = context;
        this.playbackSession = playbackSession;
    }
}
