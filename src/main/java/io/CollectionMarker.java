package io;

/** Marks the app's collection and range types as read-only Kotlin collections. */
public interface CollectionMarker {
}
