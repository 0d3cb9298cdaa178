package kotlin.serial;

import input.MessageInput;

/** Descriptor of a generated serializer: its serializer and its lazily made type-parameter descriptors. */
public class VideoRecorderImpl implements MessageInput {
    public ArrayTypeProvider typeProvider;
    public Object lazyParameters;
}
