package linkedmap;

/** One entry of a SourceMap: key, value and its neighbours in insertion order. */
public class LinkedEntry {
    public final Object key;
    public final Object value;
    public LinkedEntry next;
    public LinkedEntry previous;

    public LinkedEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
    }
}
