/*
 * Routes Android GATT callbacks for one BluzDeviceBle session into that session's shared state.
 * Service discovery finds the read and write characteristics under the session's service UUID and
 * stores them on the session. It can then enable notifications by writing the configuration
 * descriptor, and a successful descriptor write leads to MTU negotiation and the log worker
 * handshake. Each notification on the read characteristic becomes a frame, which is queued on the
 * session's data buffer under its lock before a waiting reader is signalled. Write completions
 * remove the head of the write queue and send the next packet, and the MTU callback sets the
 * payload size that the queue uses.
 */
package app.bluetooth3

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.os.Build
import android.os.Looper
import android.os.Process
import android.util.Log
import app.btlog.LogManager
import app.device.DeviceInfoLogger
import app.filetransfer.LogConfig
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Every callback reads and changes fields on the given session. The dataBuffer, writeQueue, gatt
 * and onServiceConnectListener fields are dereferenced with !!, so each must be set before the
 * callback that uses it arrives.
 */
class GattCallbackAdapter(val session: BluzDeviceBle) :
    BluetoothGattCallback() {

    /**
     * Only logs. Neither the connected nor the disconnected state changes any session field here.
     */
    override fun onConnectionStateChange(
        gatt: BluetoothGatt,
        status: Int,
        newState: Int
    ) {
        gatt.device
        val tag = session.tag
        LogConfig.debug(
            tag,
            "onConnectionStateChange() called with: gatt = [$gatt], status = [$status], newState = [$newState]"
        )
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            LogConfig.debug(tag, "mConnectListener == null")
            return
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            LogConfig.debug(tag, "onConnectionStateChange mIsStress:false")
            LogConfig.debug(tag, "Disconnected from GATT server.")
        }
    }

    override fun onServicesDiscovered(
        gatt: BluetoothGatt,
        status: Int,
    ) {
        LogConfig.debug(
            session.tag, "onServicesDiscovered status:$status"
        )
        // readChar and writeChar are reset for each service, so the ready path runs only for a
        // service that has the session's service UUID and holds both characteristics. If no
        // service qualifies, the loop ends and notifyReady is called.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            for (gattService in gatt.services) {
                var readChar: BluetoothGattCharacteristic? = null
                var writeChar: BluetoothGattCharacteristic? = null
                LogConfig.debug(
                    session.tag, "service uuid:${gattService.uuid}"
                )
                val characteristics = gattService.characteristics
                if (gattService.uuid == BluzDeviceBle.serviceUuid) {
                    LogConfig.debug(
                        session.tag, "service.getUuid():" + gattService.uuid
                    )
                    LogConfig.debug(
                        session.tag, "service" + BluzDeviceBle.serviceUuid
                    )
                    for (c in characteristics) {
                        LogConfig.debug(
                            session.tag, "read characteristic uuid:${c.uuid}"
                        )
                        if (c.uuid == BluzDeviceBle.readCharacteristicUuid) {
                            readChar = c
                            session.readCharacteristic = readChar
                        } else if (c.uuid == BluzDeviceBle.writeCharacteristicUuid) {
                            writeChar = c
                            // Sets write-without-response on the write characteristic, so packets
                            // sent through it do not wait for a response from the peripheral.
                            c.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                            session.writeCharacteristic = writeChar
                        }
                    }
                }
                // Returns without calling notifyReady. When autoConnectDataChannel is false, this
                // callback starts no further step.
                if (readChar != null && writeChar != null) {
                    LogConfig.debug(
                        session.tag,
                        "write fifo type:${session.writeCharacteristic!!.writeType}"
                    )
                    LogConfig.debug(
                        session.tag,
                        "read fifo type:${session.readCharacteristic!!.writeType}"
                    )
                    LogConfig.debug(
                        session.tag,
                        "write fifi property:${session.writeCharacteristic!!.properties}"
                    )
                    LogConfig.debug(
                        session.tag,
                        "read fifo property:${session.readCharacteristic!!.properties}"
                    )
                    LogConfig.debug(
                        session.tag,
                        "autoEnableService = ${session.autoConnectDataChannel}"
                    )
                    if (session.autoConnectDataChannel) {
                        LogConfig.debug(session.tag, "enableCCC")
                        val service = readChar
                        // Notifications are enabled in two steps. setCharacteristicNotification
                        // turns on local delivery, and writing ENABLE_NOTIFICATION_VALUE to the
                        // configuration descriptor asks the peripheral to send them. The result of
                        // the write arrives in onDescriptorWrite.
                        service.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        gatt.setCharacteristicNotification(service, true)
                        val descriptor = service.getDescriptor(
                            BluzDeviceBle.configurationUuid
                        )
                        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        LogConfig.debug(session.tag, "enableCCC writeDescriptor")
                        gatt.writeDescriptor(descriptor)
                    }
                    return
                }
            }
            session.onServiceConnectListener!!.notifyReady()
        } else {
            // A failed discovery still calls notifyReady, so the listener is told in both the
            // success and the failure cases.
            LogConfig.error(session.tag, "onServicesDiscovered received: $status")
            session.onServiceConnectListener!!.notifyReady()
        }
    }

    override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        super.onCharacteristicRead(gatt, characteristic, status)
    }

    override fun onCharacteristicChanged(
        gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic
    ) {
        LogConfig.debug(
            session.tag,
            "onCharacteristicChanged: characteristic = [${characteristic.uuid}]"
        )
        // Only notifications from the stored read characteristic are handled; notifications from
        // any other characteristic are only logged.
        if (characteristic == session.readCharacteristic) {
            val value = characteristic.value
            // copy the notification into a new frame and hand it to the reader once complete
            val readBuffer = session.dataBuffer!!
            // The frame is sized to the notification, so after the copy the offset always equals
            // the frame size and each notification is queued as one complete frame. For example, a
            // 20-byte value gives a 20-byte frame with offset 20, and an empty value queues an
            // empty frame.
            val frame = ByteArray(value.size)
            readBuffer.config = frame
            readBuffer.offset = 0
            val length = value.size
            val lock = readBuffer.lock as java.util.concurrent.locks.ReentrantLock
            System.arraycopy(value, 0, frame, 0, length)
            readBuffer.offset += length
            if (readBuffer.offset >= frame.size) {
                // The lock must be held while adding to the shared list and while calling signal
                // on a Condition of a ReentrantLock. The signal wakes one thread that is waiting
                // for frames.
                lock.lock()
                @Suppress("UNCHECKED_CAST")
                (readBuffer.samplesSecondary as ArrayList<ByteArray>).add(frame)
                (readBuffer.extra as java.util.concurrent.locks.Condition).signal()
                lock.unlock()
            }
        }
    }

    override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int
    ) {
        LogConfig.debug(
            session.tag,
            "onCharacteristicWrite: characteristic = [${characteristic.uuid}], status = [$status"
        )
        // Status 0x0d is handled the same way as GATT_SUCCESS. Any other status returns early and
        // leaves the write queue untouched.
        if (status == BluetoothGatt.GATT_SUCCESS || status == 0x0d) {
            LogConfig.debug(
                session.tag, "write success"
            )
        } else {
            LogConfig.warning(
                session.tag,
                "onCharacteristicWrite received: $status"
            )
            return
        }

        if (characteristic == session.writeCharacteristic) {
            val writeQueue = session.writeQueue!!
            // In state 0, the completed packet is removed from the head of the queue and the next
            // one is sent, both under the queue lock. Any other state calls session.retry instead
            // of advancing the queue.
            if (writeQueue.state == 0) {
                // drop the packet that was just written and send the next one
                val lock = writeQueue.lock
                lock.lock()
                writeQueue.packets.removeAt(0)
                writeQueue.packets.size
                DeviceInfoLogger.logThreadInfoB()
                // When the last packet has been removed, nothing more is sent, and the queue stays
                // empty until new packets are added.
                if (writeQueue.packets.size > 0) {
                    writeQueue.sendNext()
                }
                lock.unlock()
            } else {
                LogConfig.debug(session.tag, "writeCharacteristic 2")
                session.retry()
            }
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
        LogConfig.debug(
            "mtu",
            "onMtuChanged() called with: gatt = [" + gatt + "], mtu = [" + mtu + "], status = [" + status + "]"
        )
        // The payload size is the negotiated MTU minus 5 on success, and 20 otherwise. For
        // example, a successful 512 gives 507, and a failed request gives 20. mtuReady is set in
        // both cases.
        val mtuValue: Int = if (status == BluetoothGatt.GATT_SUCCESS) {
            mtu - 5
        } else {
            20
        }

        LogConfig.debug(session.tag, "onMtuChanged: $mtuValue")
        session.writeQueue!!.mtuReady = true
        session.writeQueue!!.mtuSize = mtuValue
    }

    override fun onDescriptorWrite(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int
    ) {
        LogConfig.debug(
            session.tag,
            "onDescriptorWrite() called with: gatt = [$gatt], descriptor = [$descriptor], status = [$status]"
        )
        // The MTU handling depends on the device's manufacturer and model. One manufacturer gets a
        // fixed size of 20 without any request. Two specific models request an MTU of 20. All
        // other devices request high connection priority and an MTU of 512, and the result arrives
        // later in onMtuChanged.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            val manufacturer = Build.MANUFACTURER
            val modeL = Build.MODEL
            DeviceInfoLogger.logThreadInfo()
            if ("Meizu" == manufacturer) {
                session.writeQueue!!.mtuReady = true
                session.writeQueue!!.mtuSize = 20
            } else if ("Xiaomi" == manufacturer && "Mi-4c" == modeL) {
                session.gatt!!.requestMtu(20)
            } else if ("QiKU" == manufacturer && "8692-M02" == modeL) {
                session.gatt!!.requestMtu(20)
            } else {
                session.gatt!!.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                session.gatt!!.requestMtu(512)
            }
            try {
                // Blocks the GATT callback thread for one second before the log-provider steps
                // below run.
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            val provider = session.onServiceConnectListener!!
            LogConfig.info("BTLOG-DeviceLogProvider", "onServiceConnected")
            val deviceLog = provider.deviceLog
            LogConfig.debug("BTLOG-DeviceLogProvider", "prepare, mLogStatus = " + deviceLog.state)
            // serviceConnected is set on every successful descriptor write. The worker start and
            // the handshake run only when the log state is 1.
            deviceLog.serviceConnected = true
            if (deviceLog.state == 1) {
                val logManager = deviceLog.uploader
                // start the log reader thread unless it is already running
                if (logManager.worker != null) {
                    Log.d("BTLOG-LogManager", "start() thread state: " + logManager.worker!!.state)
                }
                val thread = logManager.worker
                // Any live thread counts as running; only a missing or finished thread is
                // replaced. running is set true either way.
                if (thread != null && thread.isAlive) {
                    Log.d(
                        "BTLOG-LogManager",
                        "start() thread state: " + logManager.worker!!.state + ", already running"
                    )
                    logManager.running = true
                } else {
                    logManager.running = true
                    val newThread = Thread(logManager.statusTask)
                    logManager.worker = newThread
                    newThread.start()
                }
                // handshake with the device and arm the timeout
                Log.d("BTLOG-LogManager", "handshakeRF, mListener = " + logManager.listener)
                // The handshake runs only when a listener is registered. It reports status 2,
                // sends one frame built from bytes 1 and 0, and schedules timeoutTask for 5000 ms.
                // The resulting future is stored in scheduledTask.
                if (logManager.listener != null) {
                    logManager.notifyStatus(2)
                    val commands = ArrayList<ByteArray>()
                    commands.add(LogManager.makeFrame(0, 2, byteArrayOf(1, 0)))
                    logManager.sendAsync(LogManager.buildPacket(commands))
                    logManager.scheduledTask = logManager.executor.schedule(
                        logManager.timeoutTask, 5000L, TimeUnit.MILLISECONDS
                    ) as RunnableScheduledFuture<*>
                }
            }
        } else {
            val message = "onDescriptorWrite received:$status"
            if (DeviceInfoLogger.webSdk != null) {
                val pid = Process.myPid()
                val tid = Process.myTid()
                val mainTid = Looper.getMainLooper().thread.id
            }
            // A failed descriptor write reports readiness through notifyReady, and no MTU or log
            // steps run.
            session.onServiceConnectListener!!.notifyReady()
        }
    }
}
