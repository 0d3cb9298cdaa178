package chain;

/** A step of a processing chain: handle runs it in a scope, transform maps a single value. */
public interface ChainStep {
    Object handle(ChainScope scope, Object value);

    Object transform(Object value);
}
