package transfer.sync;

/** A listener of the sync transfer; TaskDispatcher kinds 0 to 17 are handed one. */
public interface SyncListener {
}
