/*
 * A suspend-style size source: getSize takes a Kotlin Continuation and returns an Object, and
 * DEFAULT_RESOLVER is one shared RealSizeResolver.
 */
package size;

import kotlin.coroutines.Continuation;

public interface SizeResolver {
    public static final RealSizeResolver DEFAULT_RESOLVER = createDefaultResolver();

    Object getSize(Continuation frame);

    public static RealSizeResolver createDefaultResolver() {
        Size2 size = Size2.ZERO;
        return new RealSizeResolver();
    }
}
