package of;

/** Work run inside the store's transaction. */
public interface a_2 {
    Object execute();
}
