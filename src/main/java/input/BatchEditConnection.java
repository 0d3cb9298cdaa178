package input;

/** An input connection that groups edits into one batch. */
public interface BatchEditConnection {
    boolean beginBatchEdit();

    boolean endBatchEdit();
}
