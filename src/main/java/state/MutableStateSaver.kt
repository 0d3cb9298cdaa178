/*
 * Saves a snapshot state as the result of b_2.w, built from its current value passed through the
 * saver at a0_2.d.c and from its mutation policy.
 */
package state

import callbacks.Saver

import androidx.compose.runtime.b_2
import androidx.compose.runtime.z0_2
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.ui.text.input.a0_2

class MutableStateSaver<T> : Saver<z0_2<T>, Any> {
    override fun invoke(value: z0_2<T>): Any {
        // Any other z0_2 throws IllegalArgumentException.
        require(value is SnapshotMutableState<*>)

        @Suppress("UNCHECKED_CAST") val mutableState = value as SnapshotMutableState<T>
        // A null value skips the saver and passes null on.
        val saverStored = mutableState.value?.let { valueAsT ->
            @Suppress("UNCHECKED_CAST")
            (a0_2.d.c as Saver<T, Any>).invoke(valueAsT)
        }
        return b_2.w(
            saverStored,
            mutableState.policy
        )
    }
}
