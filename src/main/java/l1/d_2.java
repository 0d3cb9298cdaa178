package l1;

import androidx.concurrent.futures.j_2;

/** A chain of futures; b is the completer of its result, set once. */
public final class d_2 {
    public j_2<Object> b;
}
