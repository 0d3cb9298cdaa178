package ro;

import kotlinx.serialization.KSerializer;

/** The app's name for a serializer: a kotlinx KSerializer. */
public interface a_2<T> extends KSerializer<T> {
}
