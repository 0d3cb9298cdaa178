package dev.fluttercommunity.plus.wakelock;

/** Thrown when the wakelock is used while no activity is attached. */
public final class NoActivityException extends RuntimeException {
    public NoActivityException() {
        super("wakelock requires a foreground activity");
    }
}
