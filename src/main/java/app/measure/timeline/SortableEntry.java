package app.measure.timeline;

/**
 * Entries are ordered by their Integer key alone; time plays no part.
 */
public final class SortableEntry implements Comparable {
    public long time;
    public Integer key;

    @Override
    public final int compareTo(Object obj) {
        SortableEntry other = (SortableEntry) obj;
        return key.compareTo(other.key);
    }
}
