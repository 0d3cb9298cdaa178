/*
 * Adds a retract container on top of the draggable layout and can expand it back to full size.
 * expand animates retractContainer to translation 0 and scale 1 over 300 ms. It fires
 * RetractAnimationListener with 0 at the start and 1 at the end, and does nothing while
 * windowLayoutParams is null.
 */
package ai.calvalia.friend.floatwindow.view

import ai.calvalia.friend.floatwindow.service.FloatingWindowService

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import androidx.lifecycle.MutableLiveData

import floating.RetractAnimationListener

abstract class RetractLayout(service: FloatingWindowService) : MoveableLayout(service) {
    var retractedView: View? = null

    var retractContainer: FrameLayout = FrameLayout(service)
    /**
     * Starts false; nothing in this class changes it.
     */
    val retractState = MutableLiveData(false)

    /** Leaving retracted mode expands the window again. */
    fun setRetractedMode(retracted: Boolean) {
        if (!retracted) {
            expand()
        }
    }

    fun expand() {

        windowLayoutParams?.let { _ ->
            retractContainer.apply {
                animate()
                    .translationX(0f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(300)
                    .withStartAction(RetractAnimationListener(this@RetractLayout as FloatingWindowContainer, 0))
                    .withEndAction(RetractAnimationListener(this@RetractLayout as FloatingWindowContainer, 1))
                    .start()

            }
        }


    }
}
