package media

/** Defaults of the bandwidth meter. */
object RtspConstants {
    /** The region code when none is known ("ZZ", unknown region). */
    const val DEFAULT_REGION = "ZZ"

    /** No bytes. */
    @JvmField
    val EMPTY_BYTES = ByteArray(0)
}
