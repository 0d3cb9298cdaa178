package kotlin.serial;

import input.MessageInput;

import java.util.Arrays;

/** Hash of a generated descriptor, from its serializer and its type-parameter descriptors. */
public final class DescriptorUtils {
    private DescriptorUtils() {
    }

    public static int combine(VideoRecorderImpl descriptor, MessageInput[] typeParameters) {
        return 31 * System.identityHashCode(descriptor.typeProvider) + Arrays.hashCode(typeParameters);
    }
}
