package player;

/** An int value the player reports to its listeners, with its kind. */
public final class ValueEvent {
    public final int value;
    public final int kind;

    public ValueEvent(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
