/*
 * Handles the Android GATT callbacks for the link held in BlueManager.gatt and keeps shared state
 * in step with what the stack reports. That state lives mostly in the BlueManager singleton, with
 * more in JsServiceManager, TransitCodeService, FileTransferManager and the OTA manager. An
 * accepted connection asks for an MTU of 400 when that size is not already set. Service discovery
 * then binds characteristics to BlueManager fields and reports STATE_CONNECTED once they are all
 * ready, and a disconnect tears that state down and may start a reconnect. Notifications are
 * decoded by characteristic UUID and passed to the command, file, DFU, assist and transit
 * consumers. Write completions pace each outgoing queue, and descriptor write results start the
 * OTA handshake or the transit service's first write.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import android.os.Message
import android.util.Log
import app.bytes.ByteUtils
import com.lormeza.syncservice.ota.OtaState
import com.lormeza.syncservice.protocol.packet.GlobalUuid
import com.lormeza.syncservice.protocol.packet.Packet
import com.lormeza.syncservice.protocol.packet.Protocol
import com.lormeza.syncservice.sdk.beans.sendfile.`SendFileBean$ERROR_CODE`
import app.compat.ApiCompat
import app.filetransfer.CommandSendQueues
import app.filetransfer.FileTransferManager
import app.filetransfer.LogConfig
import tallaren.JsServiceManager
import app.ble.WizManager
import ota.OtaManager
import report.EventReporter
import app.transit.TransitCodeService
import java.io.IOException
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * The connection, discovery, notification and write callbacks first compare their gatt argument
 * with BlueManager.gatt and do not touch shared state for any other object. onMtuChanged and
 * onDescriptorWrite make no such check. The stack calls these methods on its own binder thread, so
 * work that must run elsewhere is posted to the handlers held by BlueManager and the services.
 */
class BlueGattCallback : BluetoothGattCallback() {
    /**
     * Acts only on STATE_CONNECTED, and on STATE_DISCONNECTED when the last recorded state was
     * something else; any other newState is simply recorded in lastConnectionState at the end. The
     * early returns for a foreign gatt (connected or disconnected) and for a connection that must
     * be dropped skip that final assignment, so lastConnectionState keeps its previous value in
     * those cases. The app-initiated disconnect path returns as well but records the state itself
     * first.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        LogConfig.info("onConnectionStateChange status:" + status + " newState:" + newState  + " gatt:" + gatt +", mGatt:"+ BlueManager.gatt)
        // The whole transition runs under BlueManager.stateLock so connect and disconnect handling
        // can't interleave with other holders of that lock.
        synchronized(BlueManager.stateLock) {
            LogConfig.debug("BlueManager", "onConnectionStateChange exceute lock part")
            if (newState == BluetoothProfile.STATE_CONNECTED) { //连接成功
                // A connection that arrives on a gatt object other than the current one is
                // disconnected straight away. Its later STATE_DISCONNECTED callback then takes the
                // stale-gatt close path further down, unless BlueManager.gatt has become null by
                // then.
                if (gatt != BlueManager.gatt) {
                    LogConfig.error("onConnectionStateChange: gatt!=mGatt. disconnect  and return")
                    gatt.disconnect()
                    return
                }
                LogConfig.debug("BlueManager", " gattCallback.onConnectionStateChange(): newState == BluetoothProfile.STATE_CONNECTED")
                // preferLe1M is only tried on API level 26 and above. Any exception it throws is
                // caught and written to the verbose log only, so a failure here never stops the
                // connection from going ahead.
                if (Build.VERSION.SDK_INT >= 26) {
                    try {
                        ApiCompat.preferLe1M(gatt)
                    } catch (e: Exception){
                        val logMsg = "setLowSecurity, exception: " + e.toString()
                        if (LogConfig.verboseEnabled) {
                            val sink = LogConfig.sink
                            if (sink != null) {
                                sink.verbose(" BlueManager " + logMsg)
                            } else {
                                Log.v("BlueManager", logMsg)
                            }
                        }
                    }
                }
                LogConfig.debug("BlueManager", "Connected to device with MAC address: " + gatt.device.address + "  gatt.services.size:" + gatt.services.size)
                // appDisconnect is true when WizManager no longer has a connection requested,
                // which means the app itself no longer wants this link.
                val appDisconnect: Boolean = !WizManager.getInstance().connectRequested
                LogConfig.debug(
                    "BlueManager",
                    "appDisconnect:$appDisconnect mIsDisconnectingDevice=" + BlueManager.disconnectInProgress + " mGatt=" + BlueManager.gatt
                )
                // The link is dropped instead of completed when a disconnect is already in
                // progress, when the app no longer wants a connection, or when BlueManager.gatt
                // was cleared after the check above. The STATE_DISCONNECTED callback that follows
                // meets the same conditions at the check further down and closes the gatt without
                // starting a reconnect.
                if (BlueManager.disconnectInProgress || appDisconnect || BlueManager.gatt == null) {
                    LogConfig.error("BlueManager", "onConnectionStateChange(BluetoothProfile.STATE_CONNECTED) .but we need to disconnect")
                    gatt.disconnect()
                    return
                }
                // Timers are cancelled only after the connection has passed every check above. A
                // link that is rejected therefore leaves any reconnect timer and connect timeout
                // still running.
                BlueManager.reconnectTimer?.cancel()
                BlueManager.cancelConnectTimeout()
                BlueManager.isDeviceConnected = true
                // The result arrives in onMtuChanged, which stores whatever size was granted.
                // Every disconnect path sets mtuSize back to 23, so each new connection sends the
                // request again; a connection made while mtuSize is already 400 does not.
                if (BlueManager.mtuSize != 400) {
                    BlueManager.gatt?.requestMtu(400)
                }
            } else if (BlueManager.lastConnectionState != newState && newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Reached only on the first STATE_DISCONNECTED after some other state, so a
                // repeated disconnect callback for the same link does nothing beyond recording the
                // state again.
                val appDisconnect: Boolean = !WizManager.getInstance().connectRequested
                LogConfig.debug(
                    "BlueManager",
                    "appDisconnect:$appDisconnect mIsDisconnectingDevice=" + BlueManager.disconnectInProgress + " mGatt=" + BlueManager.gatt
                )
                // A disconnect for a gatt that is no longer current only closes that object and
                // leaves all shared state alone. When BlueManager.gatt is null this check lets any
                // gatt through, and the full teardown below runs.
                if (BlueManager.gatt != null && gatt != BlueManager.gatt) {
                    LogConfig.error(
                        "BlueManager",
                        "onConnectionStateChange(BluetoothProfile.STATE_DISCONNECTED),gatt is old, need to close"
                    )
                    gatt.close()
                    return
                }

                // The JS service is reset on every disconnect of the current gatt, whether or not
                // the app asked for it. Its write and pending queues are emptied, its writing flag
                // is cleared, and its write, connect and helper tasks are taken off their
                // handlers, so nothing queued for the old link runs on the next one.
                val jsServiceMgr = BlueManager.jsServiceHolder.value as JsServiceManager
                LogConfig.debug("JSService", "deviceDisconnectedImpl, serviceInited: " + jsServiceMgr.tallarenInited.get() + ", serviceEnabled: false")
                jsServiceMgr.writeQueue.clear()
                jsServiceMgr.pendingQueue.clear()
                jsServiceMgr.writing.set(false)

                jsServiceMgr.mainHandler.removeCallbacks(jsServiceMgr.writeTask)
                jsServiceMgr.releaseSppConnection()
                jsServiceMgr.workHandler.removeCallbacks(jsServiceMgr.connectTask)
                jsServiceMgr.workHandler.removeCallbacks(jsServiceMgr.tallarenHelper)

                // When a TransitCodeService exists, everything it bound during discovery is
                // dropped. Its gatt and characteristic references are set to null, its queues are
                // emptied, and all pending work on its three handlers is removed. Its connected
                // flag ends up false and its closing flag is cleared.
                val service = BlueManager.transitCodeService
                if(service != null) {
                    LogConfig.debug(
                        "TransitCodeService",
                        "disconnectService"
                    )

                    service.gatt = null
                    service.writeCharacteristic = null
                    service.notifyCharacteristic = null
                    // 23 is the default ATT MTU, the same value BlueManager.mtuSize is reset to on
                    // disconnect. onMtuChanged raises it again only when it reports a size above
                    // 20.
                    service.mtuSize = 23

                    service.serverWriteQueue.clear()
                    service.pendingData.clear()
                    service.writeScheduled.set(false)

                    service.deviceWriteHandler.removeCallbacks(service.retryTask)
                    // removeCallbacksAndMessages(null) drops every pending callback and message on
                    // these two handlers, not just the tasks named elsewhere in this method.
                    service.parseDataHandler.removeCallbacksAndMessages(null)
                    service.serverWriteHandler.removeCallbacksAndMessages(null)

                    service.releaseQueue()
                    service.connected.set(false)
                    service.closing = false
                }

                // The disconnect was wanted, or BlueManager.gatt is already gone. The gatt is
                // closed, the MTU is reset, listeners are told about the disconnect, and queued
                // sub-commands and the pending send runnable are dropped. No reconnect timer is
                // started on this path, and the characteristic fields keep their values until the
                // next discovery overwrites them.
                if (BlueManager.disconnectInProgress || appDisconnect || BlueManager.gatt == null) {
                    LogConfig.debug("BlueManager",
                        "onConnectionStateChange(BluetoothProfile.STATE_DISCONNECTED),but we need to close")
                    gatt.close()
                    BlueManager.mtuSize = 23
                    BlueManager.isDeviceConnected = false
                    BlueManager.callback?.onConnectedStateChange(BluetoothProfile.STATE_DISCONNECTED)
                    BlueManager.subCommandQueue.clear()
                    BlueManager.commandSendHandler?.removeCallbacks(BlueManager.sendCommonCommandRunnable)
                    BlueManager.lastConnectionState = newState
                    return
                }
                // Past the early returns above, the gatt argument and BlueManager.gatt are the
                // same object, so the cache is refreshed on the current link. This only happens
                // when the device had not reached the ready state.
                if (!BlueManager.isReady) {
                    BlueManager.refreshDeviceCache(BlueManager.gatt)
                }
                LogConfig.info("BlueManager", " gattCallback.onConnectionStateChange(): newState = BluetoothProfile.STATE_DISCONNECTED!!!")
                // For a link that drops before it is ready, the gatt is disconnected and closed
                // and disconnectAndReconnect is called. The cleanup below still runs, and it
                // starts the reconnect timer as well.
                if (!BlueManager.isReady) {
                    LogConfig.info("BlueManager", "onConnectionStateChange() mGatt.disconnect()")
                    gatt.disconnect()
                    gatt.close()
                    BlueManager.mtuSize = 23
                    BlueManager.disconnectAndReconnect()
                }
                // The MTU goes back to 23 on every path that gets this far. The next connection
                // therefore always sends the MTU request again.
                BlueManager.mtuSize = 23
                //在断开时需要清除手表的特征
                LogConfig.info("cleanCharacts()")
                // These fields are cleared so the next successful discovery binds them again from
                // the new link's services. The DFU read and write characteristics and
                // serviceCharacteristic are not cleared here.
                BlueManager.readCharacteristic = null
                BlueManager.writeCharacteristic = null
                BlueManager.fileReadCharacteristic = null
                BlueManager.fileWriteCharacteristic = null
                // Clearing isConnectedFlag lets onServicesDiscovered report STATE_CONNECTED again
                // on the next connection (365).
                BlueManager.isConnectedFlag = false
                BlueManager.assistReceiveDataCharacteristic = null
                BlueManager.assistSendDataCharacteristic = null
                BlueManager.otherCharacteristic = null
                BlueManager.dfuHandler?.removeCallbacksAndMessages(null)
                BlueManager.cancelConnectTimeout()
                BlueManager.isDeviceConnected = false
                BlueManager.cancelBluetoothScan()
                BlueManager.callback?.onConnectedStateChange(BluetoothProfile.STATE_DISCONNECTED)
                BlueManager.subCommandQueue.clear()
                BlueManager.commandSendHandler?.removeCallbacks(BlueManager.sendCommonCommandRunnable)
                // Starts the timer that a later accepted STATE_CONNECTED cancels. Only an
                // unexpected disconnect reaches this point, because app-initiated ones have
                // already returned above.
                BlueManager.startReconnectTimer()
            }
            // Records the state for every path that did not return early, including intermediate
            // states such as connecting or disconnecting.
            BlueManager.lastConnectionState = newState
        }
    }

    /**
     * servicesDiscoveredRunning is true only while this method runs. Each of its three exits sets
     * it back to false and then passes the gatt to disconnectGattIfNecessary, in that order.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        BlueManager.servicesDiscoveredRunning = true
        super.onServicesDiscovered(gatt, status)
        LogConfig.info("onServicesDiscovered status:" + status + " gatt:" + gatt +"   mGatt:"+ BlueManager.gatt)
        // Discovery results for a stale gatt are ignored.
        if (gatt != BlueManager.gatt) {
            LogConfig.debug("onServicesDiscovered gatt!=mGatt .return")
            BlueManager.servicesDiscoveredRunning = false
            BlueManager.disconnectGattIfNecessary(gatt)
            return
        }
        // If every characteristic is already bound, this discovery changes nothing, so a repeated
        // discovery on the same link cannot rebind fields or report STATE_CONNECTED twice.
        if (BlueManager.isAllCharacteristicsReady()) {
            LogConfig.debug("onServicesDiscovered findAllGattCharacter() has been true .return")
            BlueManager.servicesDiscoveredRunning = false
            BlueManager.disconnectGattIfNecessary(gatt)
            return
        }
        // A failed status skips the binding, the QueueManager restart and the connected report.
        // Only the flag reset and the disconnectGattIfNecessary call at the end run.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // A successful discovery removes every pending message and callback from WizManager's
            // scan handler.
            WizManager.getInstance().scanHandler.removeCallbacksAndMessages(null)

            if (gatt != null) {
                val services = gatt.services
                val sizeMsg = "onServicesDiscovered service_size:" + gatt.services.size
                if (LogConfig.verboseEnabled) {
                    val sink = LogConfig.sink
                    if (sink != null) {
                        sink.verbose(" BlueManager " + sizeMsg)
                    } else {
                        Log.v("BlueManager", sizeMsg)
                    }
                }
                // Each service is dispatched by its UUID and services with any other UUID are
                // skipped. Inside each service only the listed characteristic UUIDs are bound;
                // other characteristics are only logged.
                for (service in services) {
                    LogConfig.info("BlueManager", " onServicesDiscovered service uuid: " + service.uuid + " gatt="+gatt)
                    if (service.uuid == GlobalUuid.SYNC_SERVICE) {
                        LogConfig.info("BlueManager", "onServicesDiscovered service_uuid=GlobalUUid.SYNC_SERVICE")
                        for (characteristic in service.characteristics) {
                            LogConfig.info("BlueManager", "SYNC_SERVICE : uuid: " + characteristic.uuid + ":" + BlueManager.propertiesToString(characteristic))
                            // Notifications from SYNC_READ are decoded into Packet headers in
                            // onCharacteristicChanged and sent to commandReceiveHandler.
                            if (characteristic.uuid == GlobalUuid.SYNC_READ) { //带notify特征
                                BlueManager.readCharacteristic = characteristic
                                //按属性开启通知
                                BlueManager.enableNotification(characteristic, gatt, true)
                            } else if (characteristic.uuid == GlobalUuid.SYNC_WRITE) {
                                // SYNC_WRITE is written without response. Each completed write
                                // reaches onCharacteristicWrite, which posts
                                // sendCommonCommandRunnable 50 ms later to send the next command.
                                BlueManager.writeCharacteristic = characteristic
                                LogConfig.debug("BlueManager", "SYNC_CHARACTERISTIC_WRITE found, mWriteCharact = " + BlueManager.writeCharacteristic)
                                BlueManager.writeCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                            } else if (characteristic.uuid == GlobalUuid.FILE_READ) {
                                // FILE_READ carries the peer's replies to file transfer commands,
                                // which onCharacteristicChanged decodes by the command byte at
                                // index 0.
                                BlueManager.fileReadCharacteristic = characteristic
                                //按属性开启通知
                                BlueManager.enableNotification(characteristic, gatt, true)
                            } else if (characteristic.uuid == GlobalUuid.SYNC_NOTIFY) {
                                // The SYNC_NOTIFY characteristic is kept as the file write
                                // channel. Each completed write on it makes onCharacteristicWrite
                                // send the next file packet. setCharacteristicNotification changes
                                // only the local Android notification setting and writes no
                                // descriptor.
                                BlueManager.fileWriteCharacteristic = characteristic
                                gatt.setCharacteristicNotification(characteristic, true)
                            }
                        }
                    } else if (service.uuid == GlobalUuid.DFU_BASE_SERVICE) {
                        LogConfig.info("BlueManager", "onServicesDiscovered service_uuid=GlobalUUid.DFU_BASE_SERVICE")
                        for (characteristic in service.characteristics) {
                            LogConfig.info("BlueManager", "DFU_BASE_SERVICE : uuid: " + characteristic.uuid + ":" + BlueManager.propertiesToString(characteristic))
                            // DFU_READ is only stored here. onDescriptorWrite compares CCC
                            // descriptor writes against its UUID, and onCharacteristicChanged
                            // routes its notifications to the DFU receive queue.
                            if (characteristic.uuid == GlobalUuid.DFU_READ) {
                                BlueManager.dfuReadCharacteristic = characteristic
                            } else if (characteristic.uuid == GlobalUuid.DFU_WRITE) {
                                LogConfig.debug("BlueManager", "DFU_WRITE_CHARA, found")
                                // Finding DFU_WRITE cancels the DFU timeout and marks the link
                                // ready for DFU data, each under BlueManager's monitor, the same
                                // monitor onCharacteristicWrite uses for these fields.
                                synchronized(BlueManager) {
                                    BlueManager.dfuHandler?.removeCallbacks(BlueManager.dfuTimeoutRunnable)
                                }
                                synchronized(BlueManager){
                                    BlueManager.readyForSendDfuData = true
                                }
                                BlueManager.dfuWriteCharacteristic = characteristic
                                LogConfig.debug("BlueManager", "DFU_WRITE_CHARA, mDfuWriteCharact = " + BlueManager.dfuWriteCharacteristic)
                                BlueManager.dfuWriteCharacteristic?.writeType =
                                    BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                                gatt.setCharacteristicNotification(BlueManager.dfuWriteCharacteristic, true)
                            }
                        }
                    } else if (service.uuid == GlobalUuid.BLE_SUPER_STATUS_SERVICE) {
                        LogConfig.info("BlueManager", " onServicesDiscovered service=GlobalUUid.BLE_SUPER_STATUS_SERVICE  characteristics begin")
                        for (characteristic in service.characteristics) {
                            LogConfig.info("BlueManager", " onServicesDiscovered service  characteristics uuid: " + service.uuid)
                            // The status characteristic is only stored and logged. No notification
                            // is enabled for it here.
                            if (characteristic.uuid == GlobalUuid.BLE_SUPER_STATUS_CHAR) {
                                BlueManager.serviceCharacteristic = characteristic
                                LogConfig.info("BlueManager", " onServicesDiscovered,  BLE_SUPER_STATUS_UUID found")
                                if (BlueManager.serviceCharacteristic != null) {
                                    LogConfig.info("BlueManager", " onServicesDiscovered,  BLE_SUPER_STATUS_UUID enableCCC")
                                }
                            }
                        }
                    }else if (service.uuid == GlobalUuid.AI_SERVICE) {
                        LogConfig.info("BlueManager", " onServicesDiscovered service=GlobalUUid.AI_SERVICE  characteristics begin")
                        for (characteristic in service.characteristics) {
                            val characteristicMsg = "ASSIST_SERVICE:  characteristic uuid: " + characteristic.uuid + ":" + BlueManager.propertiesToString(characteristic)
                            if (LogConfig.verboseEnabled) {
                                val sink = LogConfig.sink
                                if (sink != null) {
                                    sink.verbose(" BlueManager " + characteristicMsg)
                                } else {
                                    Log.v("BlueManager", characteristicMsg)
                                }
                            }
                            // On the AI service, ASSIST_RECEIVE notifications go to the assist
                            // data consumer. ASSIST_SEND and ASSIST_OTHER are written without
                            // response, and each completed write sends message 100 to
                            // assistDataHandler or controlHandler.
                            if (characteristic.uuid == GlobalUuid.ASSIST_RECEIVE) { //带notify特征
                                BlueManager.assistReceiveDataCharacteristic = characteristic
                                //按属性开启通知
                                BlueManager.enableNotification(characteristic, gatt, true)
                            } else if (characteristic.uuid == GlobalUuid.ASSIST_SEND) {
                                BlueManager.assistSendDataCharacteristic = characteristic
                                characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                                gatt.setCharacteristicNotification(
                                    BlueManager.assistSendDataCharacteristic,
                                    true
                                )
                            } else if (characteristic.uuid == GlobalUuid.ASSIST_OTHER) {
                                BlueManager.otherCharacteristic = characteristic
                                characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                                gatt.setCharacteristicNotification(
                                    BlueManager.otherCharacteristic,
                                    true
                                )
                            }
                        }
                    }
                    else if(service.uuid == TransitCodeService.SERVICE_UUID){
                        // When no TransitCodeService is set, this service is skipped entirely.
                        LogConfig.info("BlueManager", "onServicesDiscovered ALI_BLE_SERVICE found")
                        val service = BlueManager.transitCodeService

                        // The inner loop searches gatt.services again for the first service with
                        // this UUID, not the service in the outer loop. It takes the write and
                        // read characteristics from it and stops once both are found. The break
                        // after the characteristic loop limits the search to that first matching
                        // service.
                        service?.let {
                                var isFindReadPara = false
                                var isFindWritePara = false
                                for (newGattService in gatt.services) {
                                    if (newGattService.uuid == TransitCodeService.SERVICE_UUID) {
                                        val serviceSink = LogConfig.sink
                                        if (serviceSink != null) {
                                            serviceSink.debug(" TransitCodeService discoverService: found alipay service")
                                        } else {
                                            Log.d("TransitCodeService", "discoverService: found alipay service")
                                        }
                                        for (newGattCharacteristic in newGattService.characteristics) {
                                            when {
                                                newGattCharacteristic.uuid == TransitCodeService.WRITE_UUID -> {
                                                    val sink = LogConfig.sink
                                                    if (sink != null) {
                                                        sink.debug(" TransitCodeService discoverService: found alipay service write characteristic")
                                                    } else {
                                                        Log.d("TransitCodeService", "discoverService: found alipay service write characteristic")
                                                    }
                                                    it.writeCharacteristic = newGattCharacteristic
                                                    isFindWritePara = true
                                                }
                                                newGattCharacteristic.uuid == TransitCodeService.READ_UUID -> {
                                                    val sink = LogConfig.sink
                                                    if (sink != null) {
                                                        sink.debug(" TransitCodeService discoverService: found alipay service read characteristic")
                                                    } else {
                                                        Log.d("TransitCodeService", "discoverService: found alipay service read characteristic")
                                                    }
                                                    it.notifyCharacteristic = newGattCharacteristic
                                                    isFindReadPara = true
                                                }
                                            }

                                            if (isFindReadPara && isFindWritePara) {
                                                break
                                            }
                                        }
                                        break
                                    }
                                }

                                // Both characteristics are needed. On success the service's gatt
                                // is set, and onCharacteristicWrite checks that field to decide
                                // whether the service may keep writing. If either one is missing,
                                // all three references are cleared, including one that was found
                                // in this pass.
                                if (isFindReadPara && isFindWritePara) {
                                    val sink = LogConfig.sink
                                    if (sink != null) {
                                        sink.debug(" TransitCodeService discoverService: discover alipay success")
                                    } else {
                                        Log.d("TransitCodeService", "discoverService: discover alipay success")
                                    }
                                    it.gatt = gatt
                                    it.writeCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                                } else {
                                    val sink = LogConfig.sink
                                    if (sink != null) {
                                        sink.warn(" TransitCodeService discoverService: discover alipay failed")
                                    } else {
                                        Log.w("TransitCodeService", "discoverService: discover alipay failed")
                                    }
                                    it.writeCharacteristic = null
                                    it.notifyCharacteristic = null
                                    it.gatt = null
                                }
                            }
                        }
                    }
            }
            // The queue is set to stopped and then to running after every successful discovery,
            // even when some characteristics were not found.
            QueueManager.setRunning(false)
            QueueManager.setRunning(true)
            // STATE_CONNECTED is reported once per connection. isConnectedFlag stops a second
            // report until the disconnect path clears it, and the report waits until every
            // characteristic is bound.
            if (BlueManager.isAllCharacteristicsReady() && !BlueManager.isConnectedFlag) {
                BlueManager.isConnectedFlag = true
                val sink = LogConfig.sink
                if (sink != null) {
                    sink.debug(" " + "onServicesDiscovered(): notify ble device is connected")
                } else {
                    Log.d("", "onServicesDiscovered(): notify ble device is connected")
                }
                BlueManager.callback?.onConnectedStateChange(BluetoothProfile.STATE_CONNECTED)
            }
        }
        BlueManager.servicesDiscoveredRunning = false
        BlueManager.disconnectGattIfNecessary(gatt)
    }

    /**
     * Stores the new MTU whatever the status, and does not check which gatt it came from.
     * TransitCodeService accepts the size only above 20: 23 is taken, while 20 leaves its current
     * mtuSize unchanged. Any pending message 104 on commonHandler is removed before a new one is
     * sent with zero delay, so at most one is queued at a time.
     */
    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        LogConfig.debug("BlueManager", " onMtuChanged mtu:$mtu status:$status")
        BlueManager.mtuSize = mtu
        // Only the log text differs by size; values of 3 or less are still stored above.
        if(mtu > 3) {
            LogConfig.debug("JSService", "setMtuSizeImpl, mtu: ${mtu}")
        } else {
            LogConfig.debug("JSService", "setMtuSizeImpl, mtu is too small: ${mtu}")
        }
        val alipayService = BlueManager.transitCodeService
        if(alipayService != null) {
            if(mtu > 20) {
                LogConfig.debug("TransitCodeService", "setMtuSize: mtuSize is ${mtu}")
                alipayService.mtuSize = mtu
            } else {
                LogConfig.warn("TransitCodeService", "setMtuSize: mtuSize is invalid")
            }
        }

        val handler = BlueManager.commonHandler
        if (handler != null) {
            handler.removeMessages(104)
        }
        if (handler != null) {
            val message = Message.obtain()
            message.what = 104
            handler.sendMessageDelayed(message, 0.toLong())
        }
    }

    /**
     * The when branches pick a consumer by the argument's UUID but read the bytes from the
     * matching BlueManager characteristic field. If that field is null, the ?: return leaves the
     * whole method, which also skips the transit check at the end.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)
        LogConfig.info("onCharacteristicChanged(): gatt=" + gatt.toString())
        if (gatt != BlueManager.gatt) {
            LogConfig.error("onCharacteristicChanged(): gatt!=mGatt .return")
            return
        }
        LogConfig.info("BlueManager", BlueManager.characteristicName(characteristic) + ": onCharacteristicChanged:")
        LogConfig.info("BlueManager", "readCharacteristicSuccess, uuid: " + characteristic?.uuid)
        when {
            GlobalUuid.SYNC_READ == characteristic?.uuid -> {
                //直接透传返回
                val notifyBytes: ByteArray = BlueManager.readCharacteristic?.value ?: return
                val bytesStr = ByteUtils.bytesToRawString(notifyBytes)
                LogConfig.info("BlueManager", "mReadCharact bytes.len: ${notifyBytes.size}, byteStr.len: ${bytesStr.length}")
                LogConfig.info("BlueManager", "mReadCharact bytes:[${bytesStr}]")
                // At least two bytes are needed for the head tag and sequence byte; shorter
                // notifications are dropped.
                if (notifyBytes.size < 2) {
                    LogConfig.warn("BlueManager", "mReadCharact packet too short, len: ${notifyBytes.size}")
                    return
                }

                val header = Packet()
                // First byte: operation in bits 5-7, flags in bits 3-4, version in bits 0-2
                val headTag = notifyBytes[0].toInt()
                // toInt sign-extends the byte, and the masks remove the extension. For example
                // 0xC1 becomes -63, and (-63 shr 5) and 0x07 gives 6, the same as the unsigned
                // 0xC1 shifted right by 5. For 0x45 (69) the results are operation 2, flags 0 and
                // version 5.
                val operation = headTag shr 5 and 0x07
                header.header.version = headTag and 0x07
                header.header.flags = headTag shr 3 and 0x03
                header.header.operation = operation

                // Masking keeps the sequence in the range 0..255.
                header.header.sequence = notifyBytes[1].toInt() and 0xff

                // Operation 2 is decoded as a response with a little-endian 16-bit payload length
                // in bytes 2 and 3. Infix calls run left to right, so this is ((byte2 and 0xff) or
                // lengthHigh). Bytes 0x10, 0x01 give 0x0110 = 272. A packet of exactly 4 bytes
                // sets only the length.
                if (operation == 2) {
                    if (notifyBytes.size < 4) {
                        LogConfig.warn("BlueManager", "mReadCharact response packet too short, len: ${notifyBytes.size}")
                        return
                    }
                    val lengthHigh = notifyBytes[3].toInt() shl 8 and 0x0000ff00
                    header.header.payloadLength = notifyBytes[2].toInt() and 0x000000ff or lengthHigh
                    header.header.isRawData = false
                    // With exactly 5 bytes, byte 4 is taken as the error code without masking, so
                    // 0xFF comes out as -1.
                    if (notifyBytes.size == 5) {
                        header.header.errorCode = notifyBytes[4].toInt()
                        notifyBytes.copyInto(ByteArray(1).also { header.header.options = it }, 0, 0, 1)
                    }
                    // Longer responses are treated as OK. options holds everything from byte 4 on;
                    // a 7-byte packet gives 3 option bytes. The first option byte is the signed
                    // command and the second is the firmware version masked to 0..255.
                    if (notifyBytes.size > 5) {
                        header.header.errorCode = Protocol.ErrorCode.AEM_PROTOCOL_OK.value
                        val bytes = ByteArray(notifyBytes.size - 4)
                        header.header.options = bytes
                        notifyBytes.copyInto(bytes, 0, 4, notifyBytes.size)
                        val msg = header.header.options!!
                        header.header.command = msg[0].toInt()
                        val msg2 = header.header.options!!
                        header.header.firmwareVersion = msg2[1].toInt() and 0xff
                    }
                    LogConfig.info("bytesToDatagram  header:" + header.header)
                } else {
                    // Every operation other than 2 is passed on as raw data. options is the
                    // payload after the two header bytes, and a 2-byte packet gives an empty
                    // array.
                    header.header.isRawData = true
                    val bytes = ByteArray(notifyBytes.size - 2)
                    header.header.options = bytes
                    notifyBytes.copyInto(bytes, 0, 2, notifyBytes.size)
                }
                // The decoded Packet is sent as message 101. If commandReceiveHandler is null, it
                // is dropped.
                val handler = BlueManager.commandReceiveHandler
                if (handler != null) {
                    val message = Message.obtain()
                    message.what = 101
                    message.obj = header
                    handler.sendMessage(message)
                }
            }
            GlobalUuid.FILE_READ == characteristic?.uuid -> {
                // Only handled while BlueManager.callback is set and the notification is not
                // empty. Byte 0 selects the transfer step, matching the log names: 1 start, 3 set
                // PRN, 2 packet acknowledgement, 4 end, 5 stop. Any other value only reaches the
                // final debug log.
                val notifyBytes: ByteArray = BlueManager.fileReadCharacteristic?.value ?: return
                LogConfig.info("BlueManager", "mFileReadCharact bytes:[${ByteUtils.bytesToRawString(notifyBytes)}]")
                if (BlueManager.callback != null) {
                    LogConfig.debug("sendFileResponseTransfer() data:[${ByteUtils.bytesToRawString(notifyBytes)}]")
                    if (notifyBytes.isNotEmpty()) {
                        val sendFileCmd = notifyBytes[0].toInt()
                        var errCode = 0
                        // A start reply removes the pending message 101 from sendHandler. A
                        // success moves to stage 3 and sends [3, packetSize] through sendCallback;
                        // the peer's reply to that comes back as command 3 below. toByte keeps
                        // only the low 8 bits, so a packetSize of 300 is sent as 44.
                        if (sendFileCmd == 1) {
                            FileTransferManager.sendHandler?.removeMessages(101)
                            LogConfig.info("sendFileResponseTransfer():FILE_TRANS_CMD_START")
                            if (notifyBytes.size >= 2) {
                                // Start reports status (1, errCode) with the code the peer
                                // returned in byte 1.
                                errCode = notifyBytes[1].toInt()
                                FileTransferManager.notifySendFileCmdStatus(
                                    1,
                                    errCode
                                )
                                if (errCode == 0) {
                                    FileTransferManager.transferStage = 3
                                    val cmd = byteArrayOf(
                                        3,
                                        FileTransferManager.packetSize.toByte()
                                    )
                                    if (FileTransferManager.transferring) {
                                        FileTransferManager.transferring = false
                                    }
                                    FileTransferManager.sendCallback?.accept(cmd)
                                } else {
                                    FileTransferManager.notifyStatusChange(errCode, 0.0)
                                }
                            }
                        } else if (sendFileCmd == 3) {
                            // Needs three bytes. Byte 1 becomes the new packetSize without
                            // masking, so 0x80 is stored as -128, and byte 2 is the error code. On
                            // success, transferring is set and message 100 tells sendHandler to
                            // begin sending packets.
                            if (notifyBytes.size >= 3) {
                                FileTransferManager.packetSize = notifyBytes[1].toInt()
                                errCode = notifyBytes[2].toInt()
                                LogConfig.info("sendFileResponseTransfer mPrnSize:${FileTransferManager.packetSize} errCode:$errCode")
                                LogConfig.info("sendFileResponseTransfer():FILE_TRANS_CMD_SET_PRN")
                                FileTransferManager.notifySendFileCmdStatus(
                                    3,
                                    errCode
                                )
                                if (errCode == 0) {
                                    FileTransferManager.transferring = true
                                    val sendHandler = FileTransferManager.sendHandler
                                    if (sendHandler != null) {
                                        val message = Message.obtain()
                                        message.what = 100
                                        sendHandler.sendMessage(message)
                                    }
                                } else {
                                    FileTransferManager.notifyStatusChange(errCode, 0.0)
                                }
                            }
                        } else if (sendFileCmd == 2) {
                            // Needs at least 11 bytes, although only bytes 0 to 9 are read. The
                            // check code (bytes 2-5) and offset (bytes 6-9) are only logged. On
                            // success, progress is reported, preNum is reset and the next packet
                            // is sent.
                            if (notifyBytes.size >= 11) {
                                errCode = notifyBytes[1].toInt()
                                val prepCheckCode = FileTransferManager.bytesToInt(
                                    notifyBytes.copyOfRange(2, 6)
                                )
                                val prepOffset = FileTransferManager.bytesToInt(
                                    notifyBytes.copyOfRange(6, 10)
                                )
                                LogConfig.info("sendFileResponseTransfer prepCheckcode:$prepCheckCode prepOffset:$prepOffset errCode:$errCode")
                                LogConfig.info("sendFileResponseTransfer():FILE_TRANS_CMD_PACKET")
                                FileTransferManager.notifySendFileCmdStatus(
                                    2,
                                    errCode
                                )
                                if (errCode == 0) {
                                    FileTransferManager.notifyStatusChange(
                                        errCode,
                                        FileTransferManager.getProgress()
                                    )
                                    FileTransferManager.preNum = 0
                                    FileTransferManager.sendNextPacket()
                                } else {
                                    FileTransferManager.notifyStatusChange(errCode, 0.0)
                                }
                            } else {
                                LogConfig.warn("sendFileResponseTransfer():less than FILE_TRANS_CMD_PACKET")
                            }
                        } else if (sendFileCmd == 4) {
                            // An end reply reports progress 1.0 on success and 0.0 otherwise. The
                            // transfer is then marked as no longer processing, both here and in
                            // TransferHelper.
                            if (notifyBytes.size >= 2) {
                                errCode = notifyBytes[1].toInt()
                                if (errCode == 0) {
                                    FileTransferManager.notifyStatusChange(errCode, 1.0)
                                } else {
                                    FileTransferManager.notifyStatusChange(errCode, 0.0)
                                }
                                LogConfig.info("sendFileResponseTransfer():FILE_TRANS_CMD_END")
                                FileTransferManager.notifySendFileCmdStatus(
                                    4,
                                    errCode
                                )
                                FileTransferManager.processing = false
                                TransferHelper.setIsSendingFile2(FileTransferManager.processing)
                            }
                        } else if (sendFileCmd == 5) {
                            // A stop reply of two or more bytes reports its status, and a code
                            // other than the ordinal of AEM_PROTOCOL_OK runs the timeout handling.
                            // Even a one-byte stop still clears processing and stops and resets
                            // QueueManager's send queue.
                            if (notifyBytes.size >= 2) {
                                errCode = notifyBytes[1].toInt()
                                LogConfig.info("sendFileResponseTransfer():FILE_TRANS_CMD_STOP")
                                FileTransferManager.notifySendFileCmdStatus(
                                    5,
                                    errCode
                                )
                                if (errCode != `SendFileBean$ERROR_CODE`.AEM_PROTOCOL_OK.ordinal) {
                                    LogConfig.info("sendFileResponseTransfer():FILE_TRANS_CMD_STOP errCode=$errCode")
                                    FileTransferManager.handleTimeout()
                                }
                            }
                            FileTransferManager.processing = false
                            TransferHelper.setIsSendingFile2(FileTransferManager.processing)
                            val sendQueue = QueueManager.sendQueue
                            sendQueue.stopped = true
                            sendQueue.reset()
                        }
                        // errCode stays 0 when a branch did not read it, for example on an unknown
                        // command or a reply that was too short.
                        LogConfig.debug("sendFileResponseTransfer sendFileCmd:$sendFileCmd errCode:$errCode")
                    }
                }
            }

            (GlobalUuid.DFU_READ == characteristic?.uuid) -> {
                // Each notification gets a fresh buffer of exactly its own size with the offset at
                // 0. After the copy the offset equals the buffer size, so every notification is
                // always queued as one packet; a 20-byte notification gives offset 20 >= 20. The
                // condition is signalled while the lock is held, which wakes the thread waiting to
                // consume packets.
                val notifyBytes: ByteArray = BlueManager.dfuReadCharacteristic?.value ?: return
                LogConfig.info("BlueManager", "mDfuReadCharact bytes:[${ByteUtils.bytesToRawString(notifyBytes)}]")
                if (BlueManager.callback != null) {
                    // Hand the notification over to the DFU receive queue
                    val dataQueue = TransferService.handlerHolder!!
                    dataQueue.buffer = ByteArray(notifyBytes.size)
                    dataQueue.offset = 0
                    val receiveQueue = TransferService.handlerHolder!!
                    val lock = receiveQueue.lock
                    val length = notifyBytes.size
                    System.arraycopy(notifyBytes, 0, receiveQueue.buffer, receiveQueue.offset, length)
                    receiveQueue.offset += length
                    if (receiveQueue.offset >= receiveQueue.buffer.size) {
                        lock.lock()
                        receiveQueue.packets.add(receiveQueue.buffer)
                        receiveQueue.condition.signal()
                        lock.unlock()
                    }
                }
            }
            (GlobalUuid.ASSIST_RECEIVE == characteristic?.uuid) -> {
                // Bytes go to the AI manager only when BlueManager.callback and
                // TransferService.deviceListener are both set; otherwise they are discarded.
                val notifyBytes: ByteArray = BlueManager.assistReceiveDataCharacteristic?.value ?: return
                LogConfig.info("BlueManager", "mAssistReceiveDataCharact: data.size=${notifyBytes.size}}")
                if (BlueManager.callback != null) {
                    val listener = TransferService.deviceListener
                    if (listener != null) {
                        if (LogConfig.verboseEnabled) {
                            val sink = LogConfig.sink
                            if (sink != null) {
                                sink.verbose(" wizsdk-TransferResponseListener onAssistResponse() call")
                            } else {
                                Log.v("wizsdk-TransferResponseListener", "onAssistResponse() call")
                            }
                        }
                        listener.aiManager?.addData(notifyBytes)
                    }
                }
            }
        }

        // Transit notifications are recognised by READ_UUID separately from the when above, and
        // only while a TransitCodeService exists.
        val transHandler = BlueManager.transitCodeService
        var has_alipay_service:Boolean = false
        if(transHandler != null) {
            if(characteristic == null) {
                has_alipay_service = false
            } else {
                has_alipay_service = (TransitCodeService.READ_UUID == characteristic.uuid)
            }
        }

        if(has_alipay_service) {
            val service = BlueManager.transitCodeService
            if (service != null) {
                // The value is read on the callback thread and the parsing is posted to
                // parseDataHandler. onNotifyQueue therefore runs on that handler's thread, in the
                // order notifications arrived.
                val data = characteristic?.value
                service.parseDataHandler.post { service.onNotifyQueue(data) }
            }
        }
    }

    /**
     * A write result for a stale gatt is ignored. A DFU_WRITE result always cancels the DFU
     * timeout and sets readyForSendDfuData, whatever the status. The value read under the monitor
     * at the start is only logged.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        if (gatt != BlueManager.gatt) {
            val sink = LogConfig.sink
            if (sink != null) {
                sink.error(" " + "onCharacteristicWrite: gatt!=mGatt .return")
                return
            }
            Log.e("", "onCharacteristicWrite: gatt!=mGatt .return")
            return
        }
        LogConfig.info("onCharacteristicWrite(" + BlueManager.characteristicName(characteristic) + "):status:" + status)
        if (GlobalUuid.DFU_WRITE == characteristic?.uuid) {
            val readyForSendDfuData = synchronized(BlueManager) {
                BlueManager.readyForSendDfuData
            }
            LogConfig.info("BlueManager", "onCharacteristicWrite it is dfu write result: $status, readyForSendDfuData = $readyForSendDfuData")
            synchronized(BlueManager) {
                BlueManager.dfuHandler?.removeCallbacks(BlueManager.dfuTimeoutRunnable)
            }
            synchronized(BlueManager) {
                BlueManager.readyForSendDfuData = true
            }
        }
        // GATT_INVALID_ATTRIBUTE_LENGTH counts as completed along with success. Any other status
        // schedules nothing, so that characteristic's queue does not advance from this callback.
        if (status == BluetoothGatt.GATT_SUCCESS || status == BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH) {
            if (GlobalUuid.SYNC_WRITE == characteristic?.uuid) {
                // The next common command is sent 50 ms after the previous write completes, so
                // writes without response are spaced out on the link.
                BlueManager.commandSendHandler?.postDelayed(BlueManager.sendCommonCommandRunnable, 50)
            } else if (GlobalUuid.SYNC_NOTIFY == characteristic?.uuid) {
                if (BlueManager.callback != null) {
                    FileTransferManager.sendNextPacket()
                }
            } else if(GlobalUuid.DFU_WRITE == characteristic?.uuid) {
                // Each completed DFU write posts extraTaskRunnable to dfuHandler.
                BlueManager.dfuHandler?.post(BlueManager.extraTaskRunnable)
            } else if (GlobalUuid.ASSIST_SEND == characteristic?.uuid) {
                // ASSIST_SEND and ASSIST_OTHER completions wake their send queues with message
                // 100, and only while BlueManager.callback is set.
                if (BlueManager.callback != null) {
                    val assistHandler = CommandSendQueues.assistDataHandler
                    if (assistHandler != null) {
                        val message = Message.obtain()
                        message.what = 100
                        assistHandler.sendMessage(message)
                    }
                }
            } else if(GlobalUuid.ASSIST_OTHER == characteristic?.uuid && BlueManager.callback != null) {
                val controlHandler = CommandSendQueues.controlHandler
                if(controlHandler != null) {
                    val message = Message.obtain()
                    message.what = 100
                    controlHandler.sendMessage(message)
                }
            }

            // Each completed write on JsServiceManager.charUuid empties the JS write and pending
            // queues and clears mWrite.
            if(characteristic != null &&
                characteristic.uuid == JsServiceManager.charUuid) {
                LogConfig.debug("BlueManager", "onCharacteristicWrite, is js write characteristic")
                val jsHandler = BlueManager.jsServiceHolder.value as JsServiceManager
                // The channel availability value is only logged. task and write are the JS
                // service's write task and writing flag, cleared below.
                val spp = jsHandler.commChannelAvailable
                val task = jsHandler.writeTask
                val write = jsHandler.writing

                LogConfig.debug("JSService", "onJSRawDataWrittenImpl, USE_SPP: true, sppAvailable: ${spp}")
                LogConfig.debug("JSService", "onJSRawDataWrittenImpl, service not available")
                jsHandler.writeQueue.clear()
                jsHandler.pendingQueue.clear()
                write.set(false)

                // Removing writeTask from the main handler means no JS write that was already
                // scheduled runs after this completion.
                jsHandler.mainHandler.removeCallbacks(task)
            }

            val alipayService = BlueManager.transitCodeService
            var has_alipay_servic:Boolean = false
            if(alipayService != null) {
                if(characteristic == null) has_alipay_servic = false
                else has_alipay_servic = (TransitCodeService.WRITE_UUID == characteristic.uuid)
            }

            if(has_alipay_servic){
                LogConfig.debug("BlueManager", "onCharacteristicWrite, is alipay write characteristic")
                val service = BlueManager.transitCodeService
                if (service != null) {
                    val task = service.retryTask
                    val handler = service.deviceWriteHandler
                    val write = service.writeScheduled
                    LogConfig.debug("TransitCodeService", "deviceDataWritten")
                    // A null service gatt means discovery did not bind the transit characteristics
                    // or a disconnect has reset them. The queue is emptied, the write flag cleared
                    // and the retry task removed, and the return ends the method.
                    if (service.gatt == null) {
                        LogConfig.debug("TransitCodeService", "deviceDataWritten, service not available")
                        service.serverWriteQueue.clear()
                        write.set(false)
                        handler.removeCallbacks(task)
                        return
                    }
                    // The write flag is set before retryTask is posted again, so the transit write
                    // loop keeps going after each completed write.
                    if (!write.get()) {
                        write.set(true)
                    }
                    handler.post(task)
                }
            }
        }
    }

    /**
     * Does not check which gatt the result belongs to. The DFU branch applies only to a CCC
     * descriptor on the DFU read characteristic. Whatever its outcome, stateCallback is cleared
     * afterwards, so a later CCC write does not start the DFU handshake again until stateCallback
     * is set once more.
     */
    override fun onDescriptorWrite(gatt: BluetoothGatt?, descriptor: BluetoothGattDescriptor?, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        LogConfig.info(
            "BlueManager", " onDescriptorWrite descriptor:" + descriptor?.value +
                    " status:" + status
        )

        val characteristicUuid = descriptor?.characteristic?.uuid
        val isDfuReadCharact = characteristicUuid == BlueManager.dfuReadCharacteristic?.uuid
        if (isDfuReadCharact && descriptor?.uuid == GlobalUuid.CCC_DESCRIPTOR) {
            run dfuReady@{
                // The OTA start runs only on a successful CCC write while stateCallback is set and
                // TransferService has an OTA manager. With no manager, nothing runs except
                // clearing stateCallback.
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    LogConfig.info("BlueManager", "DFU enableCCC is success")
                    if (BlueManager.stateCallback != null) {
                        LogConfig.debug("TransferService", "onDfuReady() call")
                        val otaManager = TransferService.callbackHolder
                        if (otaManager != null) {
                            val fwHash = otaManager.mFwHash
                            LogConfig.debug("OTAManager", "start() called. mRunning: " + otaManager.running)
                            // A previous thread reference is dropped here only once that thread
                            // has finished. A new OTA thread is started only when none is alive,
                            // and then STATE_START is notified before STATE_PREPARING.
                            if (otaManager.mThread != null) {
                                LogConfig.debug("OTAManager", "start() thread state: " + otaManager.mThread.state)
                                if (!otaManager.mThread.isAlive) {
                                    otaManager.mThread = null
                                }
                            }
                            // A live thread is reused and only running is set again. Otherwise a
                            // new thread is created, STATE_START is set, and the thread is
                            // started.
                            val thread = otaManager.mThread
                            if (thread != null && thread.isAlive) {
                                otaManager.running = true
                            } else {
                                otaManager.running = true
                                otaManager.mThread = Thread(otaManager.mRunnable)
                                otaManager.setState(OtaState.STATE_START)
                                otaManager.mThread.start()
                            }
                            // Without a state listener no header is read and no handshake is sent.
                            // The STATE_UNKNOWN failure path is skipped as well.
                            if (otaManager.mStateListener != null) {
                                otaManager.setState(OtaState.STATE_PREPARING)
                                val file = otaManager.otaFile
                                // Read version and hash from the image header, then send the handshake
                                run readHeader@{
                                    if (file != null) {
                                        try {
                                            val bytes = ByteArray(4)
                                            file.seek(0L)
                                            if (otaManager.otaFile.read(bytes, 0, 4) < 4) {
                                                return@readHeader
                                            }
                                            // The image type is chosen by the first four bytes
                                            // matching AOTA, ignoring case. That format reads a
                                            // 32-byte version at offset 64 and does not read a
                                            // hash, so fwHash keeps its earlier contents. Any
                                            // other header reads a 4-byte version at offset 12 and
                                            // a 16-byte hash at offset 56.
                                            if (String(bytes).equals("AOTA", ignoreCase = true)) {
                                                otaManager.otaFile.seek(64L)
                                                val versionBytes = ByteArray(32)
                                                val read = otaManager.otaFile.read(versionBytes, 0, 32)
                                                if (read < 32) {
                                                    val countMsg = "count:$read"
                                                    val sink = LogConfig.sink
                                                    if (sink != null) {
                                                        sink.error(" main_count_32 " + countMsg)
                                                        return@readHeader
                                                    }
                                                    Log.e("main_count_32", countMsg)
                                                    return@readHeader
                                                }
                                                otaManager.mFwVersion = String(versionBytes)
                                                val versionMsg = "======= count: " + read + " mFwVersion: " + otaManager.mFwVersion
                                                val sink = LogConfig.sink
                                                if (sink != null) {
                                                    sink.debug(" OTAManager " + versionMsg)
                                                } else {
                                                    Log.d("OTAManager", versionMsg)
                                                }
                                            } else {
                                                // The 4-byte bytes array read from the start of the
                                                // file is reused here for the version. Any short
                                                // read or IOException returns from readHeader and
                                                // ends in the failure log and STATE_UNKNOWN.
                                                otaManager.otaFile.seek(12L)
                                                val read = otaManager.otaFile.read(bytes, 0, 4)
                                                if (read < 4) {
                                                    val countMsg = "count:$read"
                                                    val sink = LogConfig.sink
                                                    if (sink != null) {
                                                        sink.error(" main_count_4 " + countMsg)
                                                        return@readHeader
                                                    }
                                                    Log.e("main_count_4", countMsg)
                                                    return@readHeader
                                                }
                                                otaManager.mFwVersion = String(bytes)
                                                LogConfig.debug("OTAManager", "======= count: " + read + " mFwVersion: " + otaManager.mFwVersion)
                                                otaManager.otaFile.seek(56L)
                                                val hashRead = otaManager.otaFile.read(fwHash, 0, 16)
                                                if (hashRead < 16) {
                                                    LogConfig.error("main_count_16", "count:$hashRead")
                                                    return@readHeader
                                                }
                                            }
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                            return@readHeader
                                        }
                                        // The handshake carries TLVs of types 1, 2, 3, 4 and 9,
                                        // packed by buildPacket with type 1. Type 3 carries the
                                        // whole fwHash, so a 16-byte hash gives a TLV of length
                                        // 16. mTimeoutRunnable is scheduled to run 15000 ms later,
                                        // and the future is kept in mTimeoutFuture.
                                        val version = otaManager.mFwVersion
                                        val list = ArrayList<ByteArray>()
                                        list.add(OtaManager.buildTlv(1, version.length, version.toByteArray()))
                                        list.add(OtaManager.buildTlv(2, 2, byteArrayOf(0, 0)))
                                        list.add(OtaManager.buildTlv(3, fwHash.size, fwHash))
                                        list.add(OtaManager.buildTlv(4, 1, byteArrayOf(0)))
                                        list.add(OtaManager.buildTlv(9, 1, byteArrayOf(1)))
                                        otaManager.sendData(OtaManager.buildPacket(1, list))
                                        otaManager.mTimeoutFuture = otaManager.mScheduler.schedule(
                                            otaManager.mTimeoutRunnable,
                                            15000L,
                                            TimeUnit.MILLISECONDS
                                        ) as RunnableScheduledFuture<*>
                                        // Returning from dfuReady skips the failure log and
                                        // STATE_UNKNOWN below. That pair is reached when the file
                                        // is null or a header read comes up short or fails.
                                        return@dfuReady
                                    }
                                    // Reached only when the OTA file is null.
                                    val sink = LogConfig.sink
                                    if (sink != null) {
                                        sink.error(" main_readOTAHeader null")
                                    } else {
                                        Log.e("main_readOTAHeader", "null")
                                    }
                                }
                                LogConfig.error("amin_handShake", "!success")
                                otaManager.setState(OtaState.STATE_UNKNOWN)
                            }
                        }
                    }
                } else if (BlueManager.stateCallback != null) {
                    // A failed CCC write is reported only when stateCallback is set; nothing is
                    // retried.
                    EventReporter.report("BlueManager", "enableCCC is failed, status: $status", null)
                }
            }
            BlueManager.stateCallback = null
        }

        val alipayService = BlueManager.transitCodeService
        var has_alipay_servic:Boolean = false
        if(alipayService != null) {
            val descriptorCharacteristic = descriptor?.characteristic
            if(descriptorCharacteristic == null) has_alipay_servic = false
            else has_alipay_servic = (TransitCodeService.READ_UUID == descriptorCharacteristic.uuid)
        }

        // Applies to CCC writes on the transit read characteristic. On success the invoke data
        // from formatInvokeData is queued. retryTask is posted only if no write is already
        // scheduled, so an active write loop picks the data up instead.
        if(has_alipay_servic && descriptor?.uuid == GlobalUuid.CCC_DESCRIPTOR) {
            if(status == BluetoothGatt.GATT_SUCCESS) {
                LogConfig.info("BlueManager", "TransitCodeService enableCCC is success")
                val service = BlueManager.transitCodeService
                if (service != null) {
                    val write = service.writeScheduled
                    LogConfig.debug("TransitCodeService", "descriptorWriteSuccess: write ccc success")
                    val data = service.formatInvokeData()
                    LogConfig.debug("TransitCodeService", "descriptorWriteSuccess: invoke data = " + ByteUtils.bytesToRawString(data))
                    service.serverWriteQueue.enqueue(data)
                    if (!write.get()) {
                        write.set(true)
                        service.deviceWriteHandler.post(service.retryTask)
                    }
                }
            } else {
                // A failed transit CCC write is written only to the verbose log. Nothing is queued
                // or retried, and the service's state stays as it was.
                val failedMsg = "TransitCodeService enableCCC is failed, status: $status"
                if (LogConfig.verboseEnabled) {
                    val sink = LogConfig.sink
                    if (sink != null) {
                        sink.verbose(" BlueManager " + failedMsg)
                    } else {
                        Log.v("BlueManager", failedMsg)
                    }
                }
            }
        }
    }
}
