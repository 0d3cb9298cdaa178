package app.extras

/**
 * Base holder of extra values. Equality, hash code and string form all follow the backing map.
 */
public abstract class CreationExtras {
    public val extras: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    /**
     * Instances of different subclasses are equal whenever their maps hold equal entries.
     */
    final override fun equals(other: Any?): Boolean {
        return other is CreationExtras && this.extras == other.extras
    }

    final override fun hashCode(): Int {
        return extras.hashCode()
    }

    final override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }
}
