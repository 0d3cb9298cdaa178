package range;

import io.CollectionMarker;

/**
 * Closed range that can also be iterated. It declares no members of its own.
 */
public abstract class RangeBase implements ClosedRange, Iterable, CollectionMarker {
}
