/*
 * Copies a policy, key, setter, value and args into a StateHolder. Its pending entry is released
 * and cleared, with a change notification, only when the policy or key changed.
 */
package state

import callbacks.BaseUrlChangeListener
import entries.PendingEntry

internal class StateUpdateAction<T>(
    private val stateHolder: StateHolder<T>,
    private val setter: ValueSetter<T>,
    private val policy: SnapshotPolicy<T>,
    private val key: String,
    private val value: T,
    private val args: Array<out Any?>
) : BaseUrlChangeListener<Unit> {
    override fun invoke() {
        val holder = stateHolder
        var pendingNeedsReset = false

        // Policy is compared by identity, so an equal but distinct policy object still counts as a
        // change.
        if (holder.policy !== policy) {
            pendingNeedsReset = true
            holder.policy = policy
        }

        if (holder.key != key) {
            pendingNeedsReset = true
            holder.key = key
        }
        holder.setter = setter
        holder.value = value
        holder.args = args

        // 关键：Key或策略改变时，挂起的状态被清空。
        val pending = holder.pending
        // Changes to the setter, value or args alone keep the pending entry.
        if (pending != null && pendingNeedsReset) {
            (pending as PendingEntry).release()
            holder.pending = null

            holder.notifyChanged()
        }
    }
}
