package observer

import android.content.Context

/** Observes the watch's device state for the response listener (held in the status listener's observer set). */
class DeviceStateObserver(@JvmField val context: Context)
