/*
 * A SizeResolver whose getSize returns Size2.ZERO at once, without using the continuation;
 * hashCode and toString also use Size2.ZERO.
 */
package size;

import kotlin.coroutines.Continuation;

public final class RealSizeResolver implements SizeResolver {

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof RealSizeResolver) {
                // Another RealSizeResolver counts as equal whenever Size2.ZERO equals itself,
                // since no instance holds a size of its own.
                Size2 size = Size2.ZERO;
                return Size2.ZERO.equals(size);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Size2 size = Size2.ZERO;
        return size.hashCode();
    }

    @Override
    public final String toString() {
        Size2 size = Size2.ZERO;
        return "RealSizeResolver(size=" + size + ")";
    }

    @Override
    public final Object getSize(Continuation frame) {
        return Size2.ZERO;
    }
}
