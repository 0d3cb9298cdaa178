package records;

/** One length-type-data record: its type, length byte, and first and last data index. */
public final class TypedRecord {
    public int type;
    public int length;
    public int dataStart;
    public int dataEnd;
}
