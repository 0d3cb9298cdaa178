package serial;

/** A serial descriptor: its kind (DescriptorKinds) and its elements' names. */
public interface MessageInput {
    Object kind();

    String elementName(int index);
}
