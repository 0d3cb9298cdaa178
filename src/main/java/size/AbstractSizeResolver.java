/*
 * Base class that implements SizeResolver without providing getSize, which subclasses must supply.
 */
package size;

public abstract class AbstractSizeResolver implements SizeResolver {
}
