/*
 * Marker interface for ClosedRange types over floating-point bounds; it adds no members.
 */
package range;

public interface ClosedFloatingPointRange extends ClosedRange {
}
