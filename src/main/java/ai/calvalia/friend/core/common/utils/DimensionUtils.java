/*
 * Converts dp values to pixels with a lazily computed density.
 */
package ai.calvalia.friend.core.common.utils;

public abstract class DimensionUtils {
    public static final kotlin.Lazy density = kotlin.LazyKt.lazy(new unnamed.DeferredInitializer(3));

    /**
     * 将dp转换为px
     *
     * @return px对应的整数值
     */
    public static int dpToPx(int dp) {
        // The product is truncated, so density 2.75 and 10 dp give 27 px, not 28.
        return (int) (((Number) density.getValue()).floatValue() * dp);
    }
}
