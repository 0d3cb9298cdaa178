/*
 * Declares access to a field number and to typed values, with hasNext and isInitialized checks. It
 * creates a FieldReader or merges from a MessageInput, and readValue resolves through an
 * ExtensionRegistry.
 */
package reader;

import message.MessageInput;

import registry.ExtensionRegistry;

public interface ValueReader {
    FieldReader createReader(MessageInput msg);

    int getFieldNumber();

    byte getByteValue();

    char getCharValue();

    double getDoubleValue();

    float getFloatValue();

    long getLongValue();

    short getShortValue();

    String getStringValue();

    boolean hasNext();

    boolean isInitialized();

    ValueReader mergeFrom(MessageInput msg);

    Object readValue(ExtensionRegistry registry);
}
