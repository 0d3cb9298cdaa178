package l1;

import androidx.concurrent.futures.FutureCompleter;

/**
 * A chain of futures (camera-core's FutureChain); completer is the completer of its result, set
 * once. Kept apart from camera-core's class: there the completer field is package-private and
 * typed CallbackToFutureAdapter.Completer.
 */
public final class FutureChain {
    public FutureCompleter<Object> completer;
}
