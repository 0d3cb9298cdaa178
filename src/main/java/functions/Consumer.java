package functions;

/** Takes one value. */
public interface Consumer {
    void invoke(Object value);
}
