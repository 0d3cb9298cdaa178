package health;

/** One 2-byte item of a health record: the time offset and the value. */
public final class ItemData {
    public int offset;
    public int value;

    @Override
    public String toString() {
        return "ItemData{offset=" + offset + ", value=" + value + '}';
    }
}
