/*
 * Mutable triple of ints with value equality over all three fields and a hash that matches it.
 */
package transferbuffer;

public final class IntTriple {
    public int first;
    public int second;
    public int third;

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || IntTriple.class != other.getClass()) return false;
        IntTriple that = (IntTriple) other;
        if (this.first != that.first) return false;
        if (this.second != that.second) return false;
        return this.third == that.third;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash, e.g. (1, 2, 3) gives (31 + 2) * 31 + 3 = 1026; equal
        // triples always hash alike.
        return ((this.first * 31) + this.second) * 31 + this.third;
    }
}
