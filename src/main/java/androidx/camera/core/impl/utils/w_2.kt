/*
 * Holds an optional source o and falls back to the constructor value m while none is set. d()
 * reports that value or delegates to the source. m() swaps the source and then passes a
 * DispatchTask for the new one to p_2.d.
 */
package androidx.camera.core.impl.utils

import ai.calvalia.friend.DispatchTask
import androidx.lifecycle.LiveData
import androidx.lifecycle.i0_2
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.k0_2
import collections.SourceMap
import com.google.android.gms.internal.mlkit_vision_common.p_2
import app.permissions.PermissionChannelHandler

/**
 * A LiveData implementation that can dynamically switch its source.
 */
class w_2(val m: Any?) : MediatorLiveData() {
    var o: LiveData? = null
    val n = PermissionChannelHandler(15)

    init {
        l = SourceMap()
    }

    val p: Any? = m

    override fun d(): Any? {
        val current = o
        if (current == null) return m
        return current.d()
    }

    fun m(liveDataSource: k0_2) {
        val current = o
        if (current != null) {
            // The entry for the old source is looked up in l and its a() is called before o is
            // overwritten.
            val oldObserver = l.g(current) as i0_2?
            oldObserver?.a()
        }
        o = liveDataSource
        p_2.d(DispatchTask(this, liveDataSource, 13))
    }
}
