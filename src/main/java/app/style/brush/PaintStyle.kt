package app.style.brush

import androidx.compose.ui.graphics.q_2

/** How text is painted: one colour, or a brush, at an alpha. */
internal interface PaintStyle {
    val alpha: Float
    val color: Long
    val brush: q_2?
}
