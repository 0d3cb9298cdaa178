package results;

/** The same pending result under the name DispatchRunnable kind 12 casts to. */
public final class PendingFlag extends PendingResult {
}
