/*
 * Immutable sort condition made of a key and an ascending flag, compared and hashed by both, so
 * the same key in opposite directions stays distinct.
 */
package app.query

class OrderByCond(val key: String, val asc: Boolean) {
    override fun toString(): String {
        return "OrderByCond(key=$key, asc=$asc)"
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + asc.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderByCond) return false

        if (key != other.key) return false
        if (asc != other.asc) return false

        return true
    }
}
