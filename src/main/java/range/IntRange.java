/*
 * Int range over inherited first and last bounds. Any range with first above last is empty, and
 * all empty ranges are equal and hash to -1.
 */
package range;

public final class IntRange extends IntProgression implements ClosedRange {
    public final boolean contains(int value) {
        // Only the bounds are checked and the step is ignored, so 5 counts as inside 1..9 whatever
        // the step.
        return this.first <= value && value <= this.last;
    }

    @Override
    public final boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            if (this.isEmpty() && ((IntRange)other).isEmpty()) {
                return true;
            } else {
                IntRange range = (IntRange)other;
                // Only first and last are compared, not the step.
                return this.first == range.first && this.last == range.last;
            }
        } else {
            return false;
        }
    }

    @Override
    public final Comparable getStart() {
        return this.first;
    }

    @Override
    public final Comparable getEndInclusive() {
        return this.last;
    }

    @Override
    public final int hashCode() {
        return this.isEmpty() ? -1 : 31 * this.first + this.last;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }

    /**
     * 1..0 is the canonical empty range, and toString prints it as "1..0".
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);
}
