package storage;

/** A key-value store whose state the holder (kind 9) keeps. */
public interface DataStore {
}
