/*
 * Contract for a range that exposes its start and inclusive end as Comparable values.
 */
package range;

public interface ClosedRange {
    Comparable getStart();

    Comparable getEndInclusive();
}
