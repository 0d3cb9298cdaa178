/*
 * Event payload that pairs a z_2 callback with an optional y_2 owner.
 */
package androidx.activity

import androidx.lifecycle.y_2
import navigation.EventInfo

data class OnBackPressedCallbackInfo(
    val callback: z_2,
    val owner: y_2?,
) : EventInfo()
