/*
 * Yields first, first+step and so on, in either direction, and stops after emitting the value
 * equal to last.
 */
package range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean hasNext;
    public int next;

    /**
     * last must be reachable from first in whole steps, or next never equals last. For example,
     * first 1, last 7, step 3 yields 1, 4, 7.
     */
    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean progressionLocal;
        if (this.step > 0) {
            progressionLocal = first <= last;
        } else {
            progressionLocal = first >= last;
        }

        this.hasNext = progressionLocal;
        // When the range is empty, next is set to last so the first nextInt reaches the last-value
        // check and throws NoSuchElementException.
        this.next = this.hasNext ? first : this.last;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNext;
    }

    @Override
    public final int nextInt() {
        int value = this.next;
        if (value == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }

            this.hasNext = false;
        } else {
            this.next += this.step;
        }

        return value;
    }
}
