/*
 * Iterates chars starting at first and adding step each time. Iteration ends once the int counter
 * passes Character.MAX_VALUE.
 */
package range;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Chars upward from first by step, up to the last char value. */
public final class CharRangeIterator implements Iterator<Character> {
    public final int step;
    /**
     * An int rather than a char, so it can pass 65535 and end the iteration instead of wrapping
     * back to 0.
     */
    public int next;

    public CharRangeIterator(char first, int step) {
        this.next = first;
        this.step = step;
    }

    @Override
    public boolean hasNext() {
        return next <= Character.MAX_VALUE;
    }

    @Override
    public Character next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        char value = (char) next;
        next += step;
        return value;
    }
}
