/*
 * Runs one of several small jobs chosen by an integer id, so one Runnable type can be posted to
 * Handlers for dialog hiding, UI refresh, screen capture, rendering and Bluetooth command sending.
 * Ids 0 to 11 each map to a fixed action, and every other id falls through to the sub-command
 * sender. The Bluetooth branches read and change state held in BlueManager and QueueManager, such
 * as the connection flag, subCommandQueue and the GATT handles. They therefore rely on the posting
 * code to have filled that state first. Id 0 pairs with LocationPermissionHelper, which posts it
 * once a permission request finishes.
 */
package ai.calvalia.friend

import android.os.Build
import android.util.Log

import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.g1_2

import com.ss.bytertc.base.media.screen.RXScreenCaptureService
import com.ss.bytertc.engine.ui.VideoFrameRender

import app.bluetooth.BlueManager
import app.bluetooth.QueueManager
import app.filetransfer.LogConfig

import io.reactivex.rxjava3.internal.disposables.DisposableHelper

/**
 * taskId is fixed at construction, so reposting the same instance repeats the same action.
 */
class TaskRunnable(val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                LocationPermissionHelper.methodChannel?.invokeMethod("hidePermissionUsageDialog", null)
                return
            }
            // Id 1 performs no work.
            1 -> return
            2 -> {
                Log.d("Camera2CapturePipeline", "enableExternalFlashAeMode disabled")
                return
            }
            3 -> {
                // Both loops run while holding the monitor of views. Below API 30, each view gets
                // showLayoutBounds assigned from g1_2.m(), and its root is passed to
                // AndroidComposeView.l only when that value changed. From API 30, every root is
                // passed unconditionally.
                val views = AndroidComposeView.l1
                synchronized(views) {
                    if (Build.VERSION.SDK_INT < 30) {
                        val content = views.a
                        val size = views.b
                        // Visits indices 0 until size only; each entry is cast to
                        // AndroidComposeView, so an entry of another type would throw
                        // ClassCastException.
                        for (i in 0 until size) {
                            val view = content[i] as AndroidComposeView
                            val showLayoutBounds = view.showLayoutBounds
                            view.showLayoutBounds = g1_2.m()
                            if (showLayoutBounds != view.showLayoutBounds) {
                                AndroidComposeView.l(view.root)
                            }
                        }
                    } else {
                        val content = views.a
                        val size = views.b
                        for (i in 0 until size) {
                            AndroidComposeView.l((content[i] as AndroidComposeView).root)
                        }
                    }
                }
                return
            }
            4 -> {
                RXScreenCaptureService.e()
                return
            }
            5 -> {
                RXScreenCaptureService.b()
                return
            }
            6 -> {
                RXScreenCaptureService.a()
                return
            }
            7 -> {
                VideoFrameRender.b()
                return
            }
            8 -> {
                BlueManager.triggerGattReconnect()
                return
            }
            9 -> {
                // Acts only if the device is still disconnected when this runs, so a reconnect
                // before then makes it a no-op. When it does act, it reports state 0, drops queued
                // sub-commands, cancels any posted send, then starts the reconnect timer.
                if (!BlueManager.isDeviceConnected) {
                    LogConfig.logger?.d(" mDeviceDisconnectNotifyRunable(): notify state = BluetoothProfile.STATE_DISCONNECTED")
                        ?: Log.d("", "mDeviceDisconnectNotifyRunable(): notify state = BluetoothProfile.STATE_DISCONNECTED")

                    BlueManager.callback?.onConnectedStateChange(0)
                    BlueManager.subCommandQueue.clear()
                    BlueManager.commandSendHandler?.removeCallbacks(
                        BlueManager.sendCommonCommandRunnable
                    )
                    BlueManager.startReconnectTimer()
                }
                return
            }
            10 -> {
                LogConfig.logger?.d(" BlueManager sendDfuDataExpiredRunnable")
                    ?: Log.d("BlueManager", "sendDfuDataExpiredRunnable")

                // The flag is set under the BlueManager lock before the write queue is processed,
                // so processWriteQueue runs with it already true.
                synchronized(BlueManager) {
                    BlueManager.readyForSendDfuData = true
                }

                BlueManager.callback?.processWriteQueue()
                return
            }
            11 -> {
                LogConfig.logger?.d(" BlueManager sendDfuDataRunnable")
                    ?: Log.d("BlueManager", "sendDfuDataRunnable")

                BlueManager.callback?.processWriteQueue()
                return
            }
            else -> {
                LogConfig.debugTag("BlueManager", "sendCommonCommandRunnable")
                // With nothing left to send, the queue state is reset to 0 and the pending
                // observer disposed. The timeout is then restarted only if sendQueue still has
                // pending work; otherwise the observer reference is cleared. All of this is
                // skipped while callback is null.
                if (BlueManager.subCommandQueue.isEmpty()) {
                    LogConfig.debugTag("BlueManager", "sendCommonCommandRunnable, subCommandQueue is empty")
                    if (BlueManager.callback != null) {
                        QueueManager.state = 0
                        val observer = QueueManager.pendingObserver
                        if (observer != null) {
                            DisposableHelper.dispose(observer)
                        }

                        if (QueueManager.sendQueue.hasPending()) {
                            QueueManager.restartTimeout()
                        } else {
                            QueueManager.pendingObserver = null
                        }
                    }
                } else {
                    // Each run takes at most one sub-command; an element that is not a ByteArray
                    // would throw ClassCastException.
                    val subCmd = BlueManager.subCommandQueue.poll() as ByteArray
                    LogConfig.debugTag("BlueManager", "sendCommonCommandRunnable, subCmd.size: " + subCmd.size)
                    // Index 5 is the highest byte read, so shorter arrays would throw
                    // ArrayIndexOutOfBoundsException; e.g. a 4-byte sub-command logs the short
                    // message instead.
                    if (subCmd.size >= 6) {
                        LogConfig.debugTag("BlueManager",
                            "sendCommonCommandRunnable, subCmd: cagetory:" + subCmd[1] + ", command:" + subCmd[5])
                    } else {
                        LogConfig.debugTag("BlueManager", "sendCommonCommandRunnable, subCmd too short for command field access")
                    }

                    LogConfig.debugTag("BlueManager",
       "sendSubCommand, data length: " + subCmd.size + ", isDeviceConnected: " + BlueManager.isDeviceConnected + ", mWriteCharact: " + BlueManager.writeCharacteristic + ", mGatt: " + BlueManager.gatt)
                    // When disconnected, the polled sub-command is neither written nor put back in
                    // the queue.
                    if (BlueManager.isDeviceConnected) {
                        val characteristic = BlueManager.writeCharacteristic
                        if (characteristic != null && BlueManager.gatt != null) {
                            // setValue stores the bytes on the characteristic, and
                            // writeCharacteristic returns false when the write could not be
                            // started.
                            characteristic.setValue(subCmd)
                            var writeState = BlueManager.gatt!!.writeCharacteristic(BlueManager.writeCharacteristic!!)
                            LogConfig.info("sendSubCommand, writeState: $writeState")
                            if (!writeState) {
                                LogConfig.warnTag("BlueManager", "sendSubCommand, writeCharacteristic failed, writeState is false")

                                // 写入失败时最多重试 5 次，每次间隔 300ms
                                var retryCount = 0
                                // Up to 5 retries 300 ms apart, so at most 6 attempts and about
                                // 1.5 s of Thread.sleep on the thread running this task. A
                                // disconnect seen after a sleep stops the retries early.
                                while (!writeState) {
                                    if (retryCount >= 5) {
                                        break
                                    }
                                    ++retryCount

                                    Thread.sleep(300L)
                                    if (!BlueManager.isDeviceConnected) {
                                        if (LogConfig.isDebug) {
                                            LogConfig.logger?.v(" sendSubCommand, writeCharacteristic failed, writeState is false, isDeviceConnected is false")
                                                ?: Log.v("transferData", "sendSubCommand, writeCharacteristic failed, writeState is false, isDeviceConnected is false")
                                        }
                                        break
                                    }

                                    writeState = BlueManager.gatt!!.writeCharacteristic(BlueManager.writeCharacteristic!!)
                                    val logMsg = "sendSubCommand, writeState: $writeState, retryCount: $retryCount"
                                    LogConfig.logger?.d(" $logMsg") ?: Log.d("", logMsg)
                                }
                            }
                        } else {
                            LogConfig.warnTag("BlueManager", "sendSubCommand, mWriteCharact or mGatt is null")
                        }
                    }
                }

                return
            }
        }
    }

    private fun doNothing() {
    }
}
