package app.media;

/** The key under which TaggedHolder's set constructor stores its entries. */
public final class EntryType {
    private EntryType() {
    }
}
