package registry;

/** A serializer, as the generated descriptors refer to it. */
public interface ExtensionRegistry {
}
