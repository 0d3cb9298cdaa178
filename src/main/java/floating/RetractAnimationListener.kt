package floating

import ai.calvalia.friend.floatwindow.view.FloatingWindowContainer
import android.view.View

/**
 * The floating window's expand animation: kind 0 (start) hides the retracted card and shows the
 * content, kind 1 (end) marks the window shown (not retracted), which starts its retract timer.
 */
class RetractAnimationListener(val container: FloatingWindowContainer, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            container.retractedView?.visibility = View.GONE
            container.retractContainer.visibility = View.VISIBLE
        } else {
            container.retractState.k(false)
        }
    }
}
