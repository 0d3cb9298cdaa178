package loadcallback;

/** Told when an image load finishes. */
public interface LoadCallback {
}
