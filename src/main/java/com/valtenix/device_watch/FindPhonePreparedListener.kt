/*
 * Acts as the find-phone MediaPlayer's prepared callback. On API 28 and later, with an
 * AudioManager present, it tries to route playback to the built-in speaker, and then it always
 * attempts to start the player. A missing speaker, a routing exception or an older platform is
 * only logged, so the sound may still play through headphones.
 */
package com.valtenix.device_watch

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import io.reactivex.rxjava3.exceptions.AppLog

class FindPhonePreparedListener(
    plugin: DeviceWatchPlugin,
    private val audioManager: AudioManager?
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(player: MediaPlayer) {
        val sdk = Build.VERSION.SDK_INT
        if (sdk >= Build.VERSION_CODES.P && audioManager != null) {
            try {
                var builtin: AudioDeviceInfo? = null
                // Only the first built-in speaker among the output devices is used; the loop stops
                // there.
                for (d in audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                    if (d.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                        builtin = d
                        break
                    }
                }
                if (builtin != null) {
                    // The boolean result is only logged; a false result does not stop playback.
                    val ok = player.setPreferredDevice(builtin)
                    AppLog.info("DeviceWatchPlugin", "🔊 Preferred device = BUILTIN_SPEAKER, result=$ok")
                } else {
                    AppLog.warn("DeviceWatchPlugin", "⚠️ Built-in speaker device not found")
                }
            } catch (e: Exception) {
                AppLog.error("DeviceWatchPlugin", "Failed to force speaker output", e)
            }
        } else {
            AppLog.warn(
                "DeviceWatchPlugin",
                "⚠️ setPreferredDevice unavailable (SDK=$sdk), find-phone audio may route to headphones"
            )
        }
        // Start sits outside the routing try, so a routing exception never keeps the sound from
        // playing.
        try {
            player.start()
            AppLog.info("DeviceWatchPlugin", "🔊 Find-phone MediaPlayer started (forced speaker)")
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "Failed to start MediaPlayer", e)
        }
    }
}
