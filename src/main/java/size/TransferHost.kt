package size

/** The undefined dimension, both sides of Size2.ZERO. */
object TransferHost : Dimension {
    override fun toString(): String = "Undefined"
}
