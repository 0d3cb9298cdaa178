package codec;

/** An encoder that the registry pairs with a resource class. */
public interface Encoder {
}
