package persistence;

/** One step run over the event store, such as a transaction body or a cursor reader. */
public interface StoreFunction {
    Object apply(Object value);
}
