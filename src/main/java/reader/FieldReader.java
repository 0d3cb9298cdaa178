/*
 * Declares typed reads keyed by an int tag. Some read from a FieldBuffer and others from a
 * MessageInput, and readTag and closeMessage act on the input itself.
 */
package reader;

import kotlin.serial.FieldBuffer;

import message.MessageInput;

import registry.ExtensionRegistry;

public interface FieldReader {
    void closeMessage(MessageInput input);

    byte readByte(FieldBuffer buffer, int tag);

    char readChar(FieldBuffer buffer, int tag);

    double readDouble(FieldBuffer buffer, int tag);

    float readFloat(FieldBuffer buffer, int tag);

    /**
     * Both readGroup and readMessage take an extension registry and an existing value, and they
     * return the result as an untyped Object that the caller must cast.
     */
    Object readGroup(MessageInput msg, int tag, ExtensionRegistry registry, Object value);

    Object readMessage(MessageInput msg, int tag, ExtensionRegistry registry, Object value);

    short readShort(FieldBuffer buffer, int tag);

    /**
     * Returns a ValueReader, which ties this interface to the value-level reader.
     */
    ValueReader readStruct(FieldBuffer buffer, int tag);

    int readTag(MessageInput input);

    boolean readBoolean(MessageInput msg, int tag);

    int readInt(MessageInput msg, int tag);

    long readLong(MessageInput msg, int tag);

    String readString(MessageInput msg, int tag);
}
