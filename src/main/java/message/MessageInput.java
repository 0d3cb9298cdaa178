package message;

/** A serial descriptor, as the decoders (reader.FieldReader, reader.ValueReader) take it; input.MessageInput's form there. */
public interface MessageInput extends input.MessageInput {
}
