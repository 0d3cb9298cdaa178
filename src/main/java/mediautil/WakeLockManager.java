package mediautil;

/** A player's wake lock: holder owns the lock that DispatchTask 25/26 release off the main thread. */
public final class WakeLockManager {
    public final power.WakeLockHolder holder;

    public WakeLockManager(power.WakeLockHolder holder) {
        this.holder = holder;
    }
}
