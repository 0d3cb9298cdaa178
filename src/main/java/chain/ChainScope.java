package chain;

/** The scope a chain step runs in. */
public interface ChainScope {
}
