package listener;

/** Takes one piece of data. */
public interface DataListener {
    void accept(Object data);
}
