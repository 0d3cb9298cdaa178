package util;

/** Its class lock serializes the sequence counter of report records. */
public final class SequenceStore {
    private SequenceStore() {
    }
}
