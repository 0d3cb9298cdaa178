/*
 * Presents a brush value and alpha as a PaintStyle: brush returns that value, and color is fixed
 * to u_2.g.
 */
package app.style.brush

import androidx.compose.ui.graphics.q_2
import androidx.compose.ui.graphics.r_2
import androidx.compose.ui.graphics.u_2

internal data class BrushStyle(
    val value: r_2,
    override val alpha: Float
) : PaintStyle {
    override val color: Long
        get() = u_2.g

    override val brush: q_2
        get() = value
}
