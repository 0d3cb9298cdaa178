package playback;

/** Work posted to a PlaybackHolder's handler; kind 0 marks the tracks as ended. */
public final class PlaybackRunnable implements Runnable {
    private final PlaybackHolder holder;
    private final int kind;

    public PlaybackRunnable(PlaybackHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            holder.tracksEnded = true;
        }
    }
}
