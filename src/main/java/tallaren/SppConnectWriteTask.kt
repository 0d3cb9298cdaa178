/*
 * Runs one of two jobs for a JsServiceManager, chosen by mode. Mode 0 joins or opens an SPP
 * session for owner.deviceMac and keeps an OwnerToken so releaseSppConnection can undo the join.
 * The session is shared: each run adds its own token, connection adapter and data observer, and
 * replays the current link state to the adapter. It starts the transport only when that transport
 * is neither connected nor pending. Any other mode sends one queued chunk per run and reposts
 * itself on mainHandler until the queue is empty, then clears owner.writing.
 */
package tallaren

import ai.calvalia.friend.DispatchRunnable
import android.util.Log
import app.core.SppTransport
import app.filetransfer.LogConfig
import ble.BleTransport
import com.google.android.gms.internal.mlkit_vision_common.TransportLog
import com.google.mlkit.common.sdkinternal.b_2
import com.lormeza.syncservice.core.ConnectionType
import download.DeviceInfo
import jsservice.events.ConnectionEventDispatcher
import jsservice.events.ConnectionManager
import jsservice.events.DataEventDispatcher
import jsservice.events.OwnerToken
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Only 0 selects the connect path; every other value runs the write path.
 */
class SppConnectWriteTask(val owner: JsServiceManager, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val runMsg = "connectSPPRunnable: run, deviceMac: ${owner.deviceMac}"
                val runLogger = LogConfig.remoteLogger
                if (runLogger != null) {
                    runLogger.logDebug(" JSService $runMsg")
                } else {
                    Log.d("JSService", runMsg)
                }

                // The MAC is read once here and is not checked for emptiness in this task.
                val classicBTMac: String = owner.deviceMac
                val establishMsg = "establishSppConnection, classicBTMac: $classicBTMac"
                val establishLogger = LogConfig.remoteLogger
                if (establishLogger != null) {
                    establishLogger.logDebug(" JSService $establishMsg")
                } else {
                    Log.d("JSService", establishMsg)
                }

                val di = DeviceInfo(classicBTMac, ConnectionType.SPP, JsServiceManager.sppUuid, 12)
                val bridge = b_2(9)
                val mgr = ConnectionManager.getInstance(owner.appContext)
                val adapter = ConnectionEventDispatcher(owner, 1)
                val observer = DataEventDispatcher(owner, 1)
                // Reusing an existing session lets several owners share one transport instead of
                // opening a second link.
                val session = mgr.getOrCreateSession(di)

                // acquire：必须带 owner，这样 release 只移除自己，不会踢掉别人
                val ownerToken = OwnerToken()
                // The token is added before anything else, so the listener count includes this
                // acquire and releaseSppConnection removes only this one.
                session.listeners.add(ownerToken)
                TransportLog.debug("DeviceConnectionManager", "acquire: " + classicBTMac + ", type=" + ConnectionType.SPP)
                session.pendingRequests.add(adapter)
                // 连接状态事件
                if (session.transport.connected) {
                    TransportLog.debug("DeviceConnectionManager", "already connected, calling onConnected for " + classicBTMac)
                    try {
                        adapter.onConnected(di)
                    } catch (t: Throwable) {
                        TransportLog.error("DeviceConnectionManager", "onConnected callback error: " + t)
                    }
                } else if (session.transport.pending) {
                    TransportLog.debug("DeviceConnectionManager", "already connecting, calling onConnecting for " + classicBTMac)
                    try {
                        adapter.onConnecting(di)
                    } catch (t: Throwable) {
                        TransportLog.error("DeviceConnectionManager", "onConnecting callback error: " + t)
                    }
                }
                session.observers.add(observer)
                // An open is started only when the transport is idle. In the two replay cases
                // above, this run just joins the session.
                if (!session.transport.connected && !session.transport.pending) {
                    // transport 既未连接也未在连接中：发起连接
                    val transport = session.transport
                    if (!transport.pending && !transport.connected) {
                        // pending and pendingRequest are set before open, so a later run for this
                        // session takes the onConnecting branch instead of opening again.
                        transport.pending = true
                        transport.pendingRequest = di
                        transport.callback?.onConnecting(di)
                        // On success, any older timeout is cancelled before a new one is
                        // scheduled, so only one delayed check is outstanding per transport.
                        if (transport.open(di, bridge)) {
                            val previous = transport.timeoutFuture
                            if (previous != null) {
                                previous.cancel(true)
                                transport.timeoutFuture = null
                            }
                            // schedule the transport's delayed check after 10 s
                            transport.timeoutFuture = transport.scheduler.schedule(
                                DispatchRunnable(transport, 18),
                                10000L,
                                TimeUnit.MILLISECONDS
                            )
                            // Stored here because the return below skips the assignment at the end
                            // of this branch.
                            owner.sppOwnerToken = ownerToken
                            return
                        }
                        // Resetting pending lets a later run try to open again. The failure goes
                        // both to the transport's callback and to this run's adapter.
                        transport.pending = false
                        val error = IllegalStateException("Failed to initiate connect")
                        transport.callback?.onConnectionError(di, error)
                        TransportLog.error("BaseTransport", "connect failed to initiate")
                    } else {
                        TransportLog.warn("BaseTransport", "connect ignored: busy or connected")
                    }
                    TransportLog.warn("DeviceConnectionManager", "connect not initiated for " + di.address)
                    try {
                        adapter.onConnectionError(
                            di,
                            IllegalStateException("Failed to initiate connection to " + di.address)
                        )
                    } catch (t: Throwable) {
                        TransportLog.error("DeviceConnectionManager", "onConnectionError callback error: " + t)
                    }
                }

                // Stored even after a failed open, because the token is still in the session's
                // listeners and a release must be able to remove it.
                owner.sppOwnerToken = ownerToken
            }
            else -> {
                LogConfig.debug("JSService", "write: run, USE_SPP: true")
                // poll does not block: it returns null at once when the queue is empty, which ends
                // the loop.
                val data = (owner.writeQueue.target as LinkedBlockingQueue<*>).poll() as ByteArray?
                if (data == null) {
                    LogConfig.debug("JSService", "write: all data written")
                    owner.writing.set(false)
                } else {
                    val deviceInfo = owner.myDeviceInfo
                    if (deviceInfo == null) {
                        LogConfig.warn("JSService", "write: myDeviceInfo is null")
                        owner.writing.set(false)
                    } else {
                        val mgr = ConnectionManager.getInstance(owner.appContext)
                        // A new session is created if none exists, and it will not be connected.
                        val session = mgr.getOrCreateSession(deviceInfo)
                        // When the link is down, the chunk is not written, but the loop still
                        // reposts and moves on to the next chunk.
                        if (!session.transport.connected) {
                            TransportLog.warn("DeviceConnectionManager", "write not connected for " + deviceInfo.address)
                        } else {
                            TransportLog.debug("DeviceConnectionManager", "write: " + deviceInfo.address + ", data.length=" + data.size + ", characteristicUuid=null, transport=" + session.transport)
                            val transport = session.transport
                            if (transport is SppTransport) {
                                TransportLog.debug("DeviceConnectionManager", "write SppTransport")
                            } else if (transport is BleTransport) {
                                TransportLog.debug("DeviceConnectionManager", "write bleTransport")
                            }
                            session.transport.write(data)
                        }
                        // For example, with three queued chunks, runs at about 0, 10 and 20 ms
                        // each send one. The run at about 30 ms finds the queue empty and sets
                        // writing to false.
                        owner.mainHandler.postDelayed(owner.writeTask, 10L)
                    }
                }
            }
        }
    }
}
