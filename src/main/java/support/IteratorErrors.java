package support;

import java.util.Iterator;

/** Builds the error thrown when a lifecycle listener list that must stay empty holds an entry. */
public final class IteratorErrors {
    private IteratorErrors() {
    }

    public static RuntimeException nextElementError(Iterator iterator) {
        return new IllegalStateException("unexpected lifecycle listener: " + iterator.next());
    }
}
