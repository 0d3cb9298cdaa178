/*
 * Closed float interval from start to endInclusive. Every empty interval, meaning start is not at
 * or below the end, counts as one value for equals and hashCode.
 */
package range;

public final class ClosedFloatRange implements ClosedFloatingPointRange {
    public final float start;
    public final float endInclusive;

    public ClosedFloatRange(float start, float endInclusive) {
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public final Comparable getStart() {
        return this.start;
    }

    @Override
    public final Comparable getEndInclusive() {
        return this.endInclusive;
    }

    /**
     * Both sides are unboxed, so a null argument throws NullPointerException.
     */
    public final boolean isLessOrEqual(Float a, Float b) {
        return a.floatValue() <= b.floatValue();
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof ClosedFloatRange)) {
            return false;
        } else {
            // NaN bounds also make this true, since any comparison with NaN is false. For example,
            // 3..1 and 5..2 are both empty and so compare equal.
            boolean parentEmpty = !(this.start <= this.endInclusive);
            ClosedFloatRange b2 = (ClosedFloatRange)other;
            boolean otherEmpty = !(b2.start <= b2.endInclusive);
            if (parentEmpty && otherEmpty) {
                return true;
            } else {
                return this.start == b2.start && this.endInclusive == b2.endInclusive;
            }
        }
    }

    @Override
    public final int hashCode() {
        boolean parentEmpty = !(this.start <= this.endInclusive);
        // All empty ranges hash to -1, matching equals, which treats them as one value.
        return parentEmpty ? -1 : Float.hashCode(this.start) * 31 + Float.hashCode(this.endInclusive);
    }

    @Override
    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
