package encoding;

/** Names how an event payload is encoded, such as "proto" or "json". */
public final class PayloadEncoding {
    public final String name;

    public PayloadEncoding(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
