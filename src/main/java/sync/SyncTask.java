package sync;

/** One playback analytics action; kind says which. */
public final class SyncTask {
    public final int kind;

    public SyncTask(int kind) {
        this.kind = kind;
    }
}
