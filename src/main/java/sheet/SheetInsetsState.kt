package sheet

/**
 * A bottom sheet's inset handling: which insets become padding or margins ([behavior]'s flags) and
 * whether the gesture inset counts towards the peek height ([useGestureInsets]).
 */
class SheetInsetsState(@JvmField val behavior: Behavior, @JvmField val useGestureInsets: Boolean) {
    /**
     * The sheet's behaviour: w the top inset, v the bottom inset and m the gesture inset stored;
     * o, p, q pad bottom, left and right by the insets; s, t, u set left, right and top margins.
     */
    class Behavior(@JvmField var peekHeight: Int) {
        @JvmField var w = 0
        @JvmField var v = 0
        @JvmField var m = 0
        @JvmField var o = false
        @JvmField var p = false
        @JvmField var q = false
        @JvmField var s = false
        @JvmField var t = false
        @JvmField var u = false
        @JvmField var effectivePeekHeight = peekHeight

        /** Recomputes the peek height: the larger of the set one plus the bottom inset and the gesture inset. */
        fun I() {
            effectivePeekHeight = maxOf(peekHeight + v, m)
        }
    }
}
