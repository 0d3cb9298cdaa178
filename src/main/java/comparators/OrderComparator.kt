/*
 * Compares comparable values ascending when order is 0 and descending otherwise, and the companion
 * holds one shared instance for each direction.
 */
package comparators

import java.util.Comparator

// Order 0 compares in natural order, any other value in reverse order.
class OrderComparator(val order: Int) : Comparator<Comparable<Any>> {
    override fun reversed(): Comparator<Comparable<Any>> {
        // Returns the shared opposite instance instead of wrapping this one.
        return if (this.order == 0) DESCENDING else ASCENDING
    }

    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
         return when (this.order) {
             0 -> a.compareTo(b)
             else -> b.compareTo(a)
         }
    }

    companion object {
        val ASCENDING: OrderComparator = OrderComparator(0)
        val DESCENDING: OrderComparator = OrderComparator(1)
    }
}
