/*
 * Lifecycle observer in which type selects one of two reactions, and one and two are cast to
 * different types for each.
 */
package androidx.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.r_2
import kotlinx.coroutines.Job

class d_2(val one: Any, val two: Any, val type: Int) : LifecycleEventObserver {
    override fun onStateChanged(y: LifecycleOwner, event: Lifecycle.Event) {
        when (type) {
            0 -> {
                val b = one as OnBackPressedDispatcher
                val n = two as n
                // Type 0 acts only on ON_CREATE, passing the owner's onBackInvokedDispatcher to
                // the dispatcher.
                if (event == Lifecycle.Event.ON_CREATE) {
                    b.setOnBackInvokedDispatcher(n.onBackInvokedDispatcher)
                }
            }
            else -> {
                val b = one as r_2
                val u0 = two as Job
                val lifecycle = y.lifecycle as androidx.lifecycle.LifecycleRegistry
                // The checks run in this order. A DESTROYED lifecycle cancels the job and calls
                // b.a(). A state that enum order puts below b.b sets b.c.a. Otherwise, if b.c.a is
                // set, it is cleared and f() is called, but this throws first if b.c.b is already
                // true.
                if (lifecycle.state == Lifecycle.State.DESTROYED) {
                    u0.cancel(null)
                    b.a()
                } else if ((y.lifecycle as androidx.lifecycle.LifecycleRegistry).state.compareTo(b.b) < 0) {
                    b.c.a = true
                } else if (b.c.a) {
                    val queue = b.c
                    if (queue.b) {
                        throw IllegalStateException("Cannot resume a finished dispatcher")
                    }
                    queue.a = false
                    queue.f()
                }
            }
        }
    }
}
