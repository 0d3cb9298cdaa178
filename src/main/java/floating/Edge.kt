package floating

/** The screen side a floating window snaps to. */
sealed interface Edge

object LeftEdge : Edge

object RightEdge : Edge
