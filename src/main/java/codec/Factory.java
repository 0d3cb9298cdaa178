package codec;

/** A loader factory that the registry pairs with a data class. */
public interface Factory {
}
