/*
 * Handles screen lock-state events in one of two modes picked by constructor. The
 * FriendApplication constructor forwards each event over MQTT as a screen_state payload. The
 * no-argument constructor uses lock and unlock to judge whether the app keeps running in the
 * background. That judgement lives in BackgroundRunDetector's shared fields: a positive lastTime
 * marks a lock session in progress, and a timer started at lock runs while the screen is locked.
 * At unlock, beatCount is compared with the whole minutes elapsed, and the registered callbacks
 * are told the outcome.
 */
package ai.calvalia.friend

import ai.calvalia.friend.background.BackgroundRunState
import ai.calvalia.friend.mqtt.MqttManager
import ai.calvalia.friend.mqtt.payload.SimplePayload
import app.background.BackgroundRunDetector
import background.DetectorTimerTask
import screenstate.ScreenStateEvent
import java.util.Timer

class ScreenStateHandler private constructor(val mode: Int) {

    constructor() : this(1)
    constructor(application: FriendApplication) : this(0)

    fun onScreenStateChanged(event: ScreenStateEvent) {
        when (mode) {
            0 -> {
                MqttManager.publish(
                    SimplePayload(
                        "screen_state",
                        event
                    )
                )
            }
            else -> {
                io.reactivex.rxjava3.exceptions.AppLog.info("BackgroundRunDetector", "ScreenStateCenter: $event")
                // Only the exact state "locked" starts a session; every other value is handled as
                // an unlock.
                if (event.state == "locked") {
                    io.reactivex.rxjava3.exceptions.AppLog.info("BackgroundRunDetector", "onKeyguardLocked")
                    val startAt = BackgroundRunDetector.lastTime
                    // A second lock while a session is already open keeps the original start time
                    // and timer.
                    if (startAt > 0L) {
                        io.reactivex.rxjava3.exceptions.AppLog.info(
                            "BackgroundRunDetector",
                            "onKeyguardLocked: ignore, startAt=$startAt"
                        )
                    } else {
                        BackgroundRunDetector.lastTime = 0L
                        BackgroundRunDetector.beatCount = 0
                        BackgroundRunDetector.lastTime = System.currentTimeMillis()
                        val timer = Timer()
                        // Fires once a minute while the screen stays locked
                        timer.schedule(DetectorTimerTask(0), 60000L, 60000L)
                        BackgroundRunDetector.timer = timer
                    }
                } else {
                    io.reactivex.rxjava3.exceptions.AppLog.info("BackgroundRunDetector", "onKeyguardUnlocked")
                    val startAt = BackgroundRunDetector.lastTime
                    // An unlock with no open session does nothing.
                    if (startAt <= 0L) {
                        io.reactivex.rxjava3.exceptions.AppLog.info(
                            "BackgroundRunDetector",
                            "onKeyguardUnlocked: ignore, startAt=$startAt"
                        )
                    } else {
                        // The timer is cancelled and dropped so that a later lock can install a
                        // new one.
                        BackgroundRunDetector.timer?.cancel()
                        BackgroundRunDetector.timer = null
                        val expectedCount =
                            ((System.currentTimeMillis() - BackgroundRunDetector.lastTime) / 60000L).toInt()
                        val actualCount = BackgroundRunDetector.beatCount
                        val missedCount = expectedCount - actualCount
                        // Needs at least three minutes locked; at most one missed tick counts as running
                        val state = if (expectedCount >= 3) {
                            if (missedCount <= 1) {
                                BackgroundRunState.CAN_RUN
                            } else {
                                BackgroundRunState.CANNOT_RUN
                            }
                        } else {
                            BackgroundRunState.UNKNOWN
                        }
                        io.reactivex.rxjava3.exceptions.AppLog.info(
                            "BackgroundRunDetector",
                            "onKeyguardUnlocked, expectedCount=$expectedCount, actualCount=$actualCount" +
                                ", missedCount=$missedCount, state=$state"
                        )
                        // The session is cleared before listeners run, so the next lock starts
                        // fresh; UNKNOWN notifies no one.
                        BackgroundRunDetector.lastTime = 0L
                        BackgroundRunDetector.beatCount = 0
                        when (state) {
                            BackgroundRunState.CAN_RUN -> {
                                for (listener in BackgroundRunDetector.callbacks) {
                                    listener.onResult(true)
                                }
                            }
                            BackgroundRunState.CANNOT_RUN -> {
                                for (listener in BackgroundRunDetector.callbacks) {
                                    listener.onResult(false)
                                }
                            }
                            BackgroundRunState.UNKNOWN -> Unit
                        }
                    }
                }
            }
        }
    }
}
