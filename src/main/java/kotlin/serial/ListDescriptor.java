package kotlin.serial;

import input.MessageInput;

/** Descriptor of a list-like collection of one element type; subclasses name the collection. */
public abstract class ListDescriptor implements MessageInput {
    public final MessageInput element;

    protected ListDescriptor(MessageInput element) {
        this.element = element;
    }

    public abstract String getTypeName();
}
