/*
 * Event payload that pairs a z_2 callback with an optional LifecycleOwner owner.
 */
package androidx.activity

import androidx.lifecycle.LifecycleOwner
import navigation.EventInfo

data class OnBackPressedCallbackInfo(
    val callback: z_2,
    val owner: LifecycleOwner?,
) : EventInfo()
