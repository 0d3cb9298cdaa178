package size;

import kotlin.coroutines.b_2;

public interface SizeResolver {
    public static final RealSizeResolver DEFAULT_RESOLVER = createDefaultResolver();

    Object getSize(b_2 frame);

    /**
     * Returns a new instance on each call; DEFAULT_RESOLVER keeps one made at initialization.
     */
    public static RealSizeResolver createDefaultResolver() {
        Size2 size = Size2.ZERO;
        return new RealSizeResolver();
    }
}
