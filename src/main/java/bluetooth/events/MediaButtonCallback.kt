/*
 * Routes media-session button input to the Bluetooth service: raw key intents arrive in
 * onMediaButtonEvent, and transport callbacks arrive in onPlay, onPause and the rest. Every path
 * first checks service.interceptMediaKeys; when it is false the key is left to the system or only
 * logged. When it is true, play and play/pause become onHeadsetPlay, pause and stop become
 * onHeadsetPause, and next/previous are only logged. The flag is read on each call, so changing it
 * takes effect on the next key.
 */
package bluetooth.events

import ai.calvalia.friend.bluetooth.service.BluetoothService
import android.content.Intent
import android.media.session.MediaSession
import android.view.KeyEvent
import io.reactivex.rxjava3.exceptions.AppLog

/** 媒体按钮事件回调 */
class MediaButtonCallback(@JvmField val service: BluetoothService) : MediaSession.Callback() {

    /**
     * Returns true only for an intercepted key-down of one of five media key codes; key-up events
     * of those keys, other key codes and intents without a KeyEvent all reach the final return
     * false.
     */
    override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
        val keyEvent =
            mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)

        if (keyEvent != null) {
            val action = keyEvent.action
            val keyCode = keyEvent.keyCode
            AppLog.info(
                "BluetoothService",
                "MediaSession: Received KeyEvent - action: $action, keyCode: $keyCode, " +
                        "interceptMediaKeys: ${service.interceptMediaKeys}"
            )

            // 检查是否应该拦截媒体按键事件
            if (!service.interceptMediaKeys) {
                AppLog.info(
                    "BluetoothService",
                    "MediaSession: Not intercepting, letting system handle media key"
                )
                return false // 让系统处理媒体按键
            }

            // Only ACTION_DOWN is acted on, so one press gives one service call rather than one
            // for the down and one for the up.
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                val keyCode = keyEvent.keyCode
                if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                    AppLog.info("BluetoothService", "MediaSession: Media play key detected - intercepted")
                    service.onHeadsetPlay()
                    return true // 消耗事件
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                    AppLog.info("BluetoothService", "MediaSession: Media pause key detected - intercepted")
                    service.onHeadsetPause()
                    return true // 消耗事件
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    AppLog.info(
                        "BluetoothService",
                        "MediaSession: Media play/pause key detected - intercepted"
                    )
                    // The toggle key always maps to play here, never pause, whatever the current
                    // playback state.
                    service.onHeadsetPlay()
                    return true // 消耗事件
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                    // Next and previous are consumed without any service call, so they stop
                    // reaching other handlers but do nothing beyond logging.
                    AppLog.info("BluetoothService", "MediaSession: Media next key detected - intercepted")
                    AppLog.debug("BluetoothService", "检测到蓝牙耳机下一首操作")
                    return true // 消耗事件
                } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                    AppLog.info(
                        "BluetoothService",
                        "MediaSession: Media previous key detected - intercepted"
                    )
                    AppLog.debug("BluetoothService", "检测到蓝牙耳机上一首操作")
                    return true // 消耗事件
                }
            }
        }

        return false
    }

    /**
     * Each transport callback calls super first and then forwards only when interception is on,
     * matching the key-event path.
     */
    override fun onPlay() {
        super.onPlay()
        AppLog.info(
            "BluetoothService",
            "MediaSession: Play button pressed, interceptMediaKeys: ${service.interceptMediaKeys}"
        )
        if (service.interceptMediaKeys) {
            service.onHeadsetPlay()
        }
    }

    override fun onPause() {
        super.onPause()
        AppLog.info(
            "BluetoothService",
            "MediaSession: Pause button pressed, interceptMediaKeys: ${service.interceptMediaKeys}"
        )
        if (service.interceptMediaKeys) {
            service.onHeadsetPause()
        }
    }

    /**
     * Stop is handled the same as pause.
     */
    override fun onStop() {
        super.onStop()
        AppLog.info(
            "BluetoothService",
            "MediaSession: Stop button pressed, interceptMediaKeys: ${service.interceptMediaKeys}"
        )
        if (service.interceptMediaKeys) {
            service.onHeadsetPause()
        }
    }

    /**
     * Skip callbacks only log under interception; nothing is forwarded to the service.
     */
    override fun onSkipToNext() {
        super.onSkipToNext()
        AppLog.info(
            "BluetoothService",
            "MediaSession: Next button pressed, interceptMediaKeys: ${service.interceptMediaKeys}"
        )
        if (service.interceptMediaKeys) {
            AppLog.debug("BluetoothService", "检测到蓝牙耳机下一首操作")
        }
    }

    override fun onSkipToPrevious() {
        super.onSkipToPrevious()
        AppLog.info(
            "BluetoothService",
            "MediaSession: Previous button pressed, interceptMediaKeys: ${service.interceptMediaKeys}"
        )
        if (service.interceptMediaKeys) {
            AppLog.debug("BluetoothService", "检测到蓝牙耳机上一首操作")
        }
    }
}
