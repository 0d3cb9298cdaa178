package app.text.selection

import androidx.compose.foundation.text.selection.u_2
import androidx.compose.runtime.a_2
import androidx.compose.runtime.b2_2
import androidx.compose.runtime.c_2
import androidx.compose.runtime.internal.i_2

/**
 * Both offsets default to 0.
 */
abstract class SelectionPainter(
    val startOffset: Int = 0,
    val endOffset: Int = 0
) {
    abstract fun draw(
        selection: u_2,
        owner: c_2<*>,
        layoutResult: b2_2,
        scope: i_2,
        context: SelectionContext
    )

    /**
     * The default is null, so subclasses without a handle need not override this.
     */
    open fun createHandle(selection: u_2): a_2? = null

    // Reports the concrete subclass's simple name, or an empty string if it has none
    final override fun toString() = this::class.simpleName ?: ""
}
