package size

/**
 * 表示一个二维宽高的类。
 * @param width 宽度
 * @param height 高度
 */
data class Size2(val width: Dimension, val height: Dimension) {

    /**
     * Prints as Size(...), not Size2(...), replacing the data-class default.
     */
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        /**
         * 宽高均为 [TransferHost] 的实例。
         */
        @JvmField
        val ZERO = Size2(TransferHost, TransferHost)
    }
}
