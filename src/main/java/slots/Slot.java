package slots;

/** A slot that holds one value. */
public final class Slot {
    public Object value;
}
