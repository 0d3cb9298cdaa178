package size;

/** One side of a Size2: Pixels, or TransferHost when undefined. */
public interface Dimension {
}
