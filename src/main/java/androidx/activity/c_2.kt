/*
 * Supplies a value chosen by type: 0 calls reportFullyDrawn and returns Unit, 1 returns
 * n.b(owner), 2 registers a new EventInput with the owner's navigation event dispatcher, and 3
 * builds a SavedStateViewModelFactory from the application, the owner and the intent extras.
 */
package androidx.activity

import ai.calvalia.friend.DispatchTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import functions.Producer
import navigation.EventInput

class c_2(private val owner: n, private val type: Int) : Producer {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                owner.reportFullyDrawn()
                return Unit
            }
            1 -> return n.b(owner)
            2 -> {
                val b = EventInput()
                owner.getNavigationEventDispatcher().addInput(b)
                return b
            }
            3 -> {
                val savedStateHandle = SavedStateViewModelFactory(owner.application, owner, owner.intent?.extras)
                return savedStateHandle
            }
            else -> {
                val b = OnBackPressedDispatcher(b_2(owner, 0))
                // From API 33 the dispatcher is also observed through a d_2, added on the main thread
                // and posted there from other threads; on earlier versions it is returned without
                // one.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (Looper.myLooper() != Looper.getMainLooper())
                        Handler(Looper.getMainLooper()).post(DispatchTask(owner, b, 6))
                    else
                        owner.lifecycle.addObserver(d_2(b, owner, 0))
                }
                return b
            }
        }
    }
}
