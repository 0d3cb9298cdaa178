package input;

/** A serial descriptor, as the generated descriptors refer to it. */
public interface MessageInput {
}
