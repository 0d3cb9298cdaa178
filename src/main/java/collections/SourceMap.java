package collections;

import linkedmap.LinkedEntry;

/**
 * An insertion-ordered map kept as a linked list (start to end, size entries): getEntry(key) finds
 * an entry, g(key) removes one and returns its value.
 */
public class SourceMap {
    public LinkedEntry start;
    public LinkedEntry end;
    public int size;

    public LinkedEntry getEntry(Object key) {
        for (LinkedEntry e = start; e != null; e = e.next) {
            if (e.key.equals(key)) return e;
        }
        return null;
    }

    public Object g(Object key) {
        LinkedEntry e = getEntry(key);
        if (e == null) return null;
        if (e.previous != null) e.previous.next = e.next; else start = e.next;
        if (e.next != null) e.next.previous = e.previous; else end = e.previous;
        size--;
        return e.value;
    }
}
