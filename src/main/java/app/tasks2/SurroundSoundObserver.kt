package app.tasks2

import android.content.ContentResolver
import android.database.ContentObserver
import android.media.AudioDeviceInfo
import android.net.Uri
import android.os.Handler

/**
 * Watches the external surround sound setting at [uri]; a change resolves the capabilities again
 * for the notifier's attributes and routed device.
 */
class SurroundSoundObserver(
    private val notifier: MediaChangeNotifier,
    handler: Handler,
    resolver: ContentResolver,
    uri: Uri
) : ContentObserver(handler) {
    init {
        resolver.registerContentObserver(uri, false, this)
    }

    override fun onChange(selfChange: Boolean) {
        notifier.setFeature(
            RouteCapabilities.resolve(notifier.context, notifier.notifyChannel as y4.d_2?, notifier.audioUri as AudioDeviceInfo?)
        )
    }
}
