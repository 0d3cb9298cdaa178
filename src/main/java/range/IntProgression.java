/*
 * Base for integer progressions: holds first, last and a non-zero step, and iterates them through
 * IntRangeIterator.
 */
package range;

import java.util.Iterator;

import io.CollectionMarker;

/** Ints from first to last by step; IntRange is the one with step 1. */
public abstract class IntProgression implements Iterable<Integer>, CollectionMarker {
    public final int first;
    public final int last;
    public final int step;

    protected IntProgression(int first, int last, int step) {
        // A zero step would never move toward last.
        if (step == 0) {
            throw new IllegalArgumentException("Step must be non-zero.");
        }
        this.first = first;
        this.last = last;
        this.step = step;
    }

    public boolean isEmpty() {
        // Empty when first lies past last in the step's direction. With step 2, first 5 and last 3
        // gives 5 > 3, so it is empty. With step -1, first 3 and last 5 gives 3 < 5, also empty.
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntRangeIterator(first, last, step);
    }
}
