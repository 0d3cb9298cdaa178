package androidx.compose.runtime.snapshots

import androidx.compose.runtime.z0_2
import state.SnapshotPolicy

/** A mutable state with the policy that decides when a new value is a change; saved with that policy. */
interface SnapshotMutableState<T> : z0_2<T> {
    val policy: SnapshotPolicy<T>
}
