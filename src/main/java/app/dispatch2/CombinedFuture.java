package app.dispatch2;

import androidx.concurrent.futures.m;

import java.util.List;

/** A future of the list of values of several futures (a failed one gives null in its slot). */
public final class CombinedFuture extends m<List<Object>> {
    /** The completer a resolver attached (at most one). */
    public androidx.concurrent.futures.FutureCompleter completer;
}
