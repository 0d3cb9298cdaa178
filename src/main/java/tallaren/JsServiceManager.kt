/*
 * Holds the shared state of a Bluetooth link used by Tallaren: the target MAC, its DeviceInfo, the
 * SPP owner token, two byte queues and several flags. initTallaren sets up a jsDir folder under
 * the app's external Documents files directory. It passes that folder to Tallaren.init, registers
 * the write, link-status, log and location hooks, and then marks the manager inited. The
 * constructor builds a connect task and a write task from SppConnectWriteTask, with modes 0 and 1.
 * releaseSppConnection undoes one connect: it removes the stored token from the session and, when
 * no listener remains, disconnects and forgets that session.
 */
package tallaren

import ai.calvalia.friend.MultiplexBroadcastReceiver
import android.app.Application
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import app.bytes.LooperHandler
import app.core.SppTransport
import app.core.VariantHolder
import app.filetransfer.LogConfig
import app.pacer.OffsetApplier
import com.tallaren.mas.Tallaren
import com.google.android.gms.internal.mlkit_vision_common.TransportLog
import com.lormeza.syncservice.utils.SyncUtils
import download.DeviceInfo
import jsservice.events.ConnectionKey
import jsservice.events.ConnectionManager
import jsservice.events.OwnerToken
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * JS 业务层 ：基于 manager + 两种 transport（BLE / SPP）实现。
 */
class JsServiceManager {

    companion object {

        val serviceUuid = UUID.fromString(
            "0000ffff-0000-1000-8000-00805f9b34fb"
        )

        val charUuid = UUID.fromString(
            "0000ff03-0000-1000-8000-00805f9b34fb"
        )

        val charUuid2 = UUID.fromString(
            "0000ff02-0000-1000-8000-00805f9b34fb"
        )
        /**
         * The connect task builds its SPP DeviceInfo with this UUID. Because releaseSppConnection
         * looks sessions up by address, connection type and uuid, a DeviceInfo with another uuid
         * would not find that session.
         */
        val sppUuid = UUID.fromString("23121567-6c79-7068-6978-00805F9B34FB")

        /**
         * This runs only once per manager, guarded by tallarenInited. The flag is set only after
         * every step succeeds, so a throw part way leaves it false and a later call retries.
         */
        @JvmStatic
        fun initTallaren(owner: JsServiceManager) {
            // Each log line in this class goes to LogConfig.remoteLogger with a " JSService "
            // prefix when one is set, and to logcat otherwise.
            if( owner.tallarenInited.get() ) {
                val logger = LogConfig.remoteLogger
                if (logger != null) {
                    logger.logDebug(" JSService initTallaren, already inited")
                } else {
                    Log.d("JSService", "initTallaren, already inited")
                }
                return
            }

            // owner.appContext is lateinit, so calling this before the context is assigned throws
            // instead of returning.
            var f = owner.appContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
            f = File(f, "jsDir")
            if (f.exists() == false) {
                // The mkdirs result is only logged. Tallaren.init still runs with this path if
                // creation failed.
                val boolean = f.mkdirs()
                val mkdirsMsg = "init, jsDir.mkdirs res: $boolean"
                val mkdirsLogger = LogConfig.remoteLogger
                if (mkdirsLogger != null) {
                    mkdirsLogger.logDebug(" JSService $mkdirsMsg")
                } else {
                    Log.d("JSService", mkdirsMsg)
                }
            }

            val jsDir = f.absolutePath
            // The result is only logged. The callbacks below are registered and the flag is set
            // whatever init returns.
            val masErr = Tallaren.init(owner.appContext, jsDir)
            val initMsg = "jsDir: $jsDir, init res: $masErr, commChanelAvailable: ${owner.commChannelAvailable}"
            val initLogger = LogConfig.remoteLogger
            if (initLogger != null) {
                initLogger.logDebug(" JSService $initMsg")
            } else {
                Log.d("JSService", initMsg)
            }

            Tallaren.setWriteCallback(WriteCallbackImpl())
            Tallaren.listenLinkStatus(ResolverImpl())
            Tallaren.enableLogLevel(Tallaren.MasLogLevel.DEBUG, false)
            Tallaren.setLogHandler(LoggerHandler())

            // A provider already assigned through the @JvmField is kept, and only a missing one is
            // created here.
            if (owner.locationProvider == null) {
                owner.locationProvider = LocationProvider()
            }
            Tallaren.setLocationProvider(owner.locationProvider)
            // Set last, so a throw in any earlier step leaves it false and a later call runs all
            // the steps again.
            owner.tallarenInited.set(true)
        }

    }

    lateinit var appContext: Application

    /**
     * The write task reposts itself on this handler every 10 ms while the queue has data.
     */
    lateinit var mainHandler: LooperHandler

    lateinit var workHandler: LooperHandler

    @JvmField
    var locationProvider: LocationProvider? = null

    var debugFlag: Boolean = false

    val tallarenInited = AtomicBoolean(false)

    // Set by WizCallbackRelay once it has given the manager its context and handlers.
    var initialized = false

    /**
     * The write task polls this queue's target as a LinkedBlockingQueue of ByteArray chunks, so
     * the target must be that type.
     */
    val writeQueue: OffsetApplier

    val pendingQueue: OffsetApplier

    /**
     * The write task sets this back to false when the queue is empty or myDeviceInfo is null,
     * which ends its repost loop.
     */
    val writing = AtomicBoolean(false)

    // 当前需要通信的设备 MAC
    var deviceMac: String = ""

    // SPP 连接时登记到 session 的 owner token，断开时用于 release
    var sppOwnerToken: OwnerToken? = null

    /**
     * Only logged during init and cleared on release in this class.
     */
    @JvmField
    var commChannelAvailable: Boolean = false

    /**
     * Both the write task and releaseSppConnection need this; the release rebuilds the session key
     * from its address, connection type and uuid.
     */
    var myDeviceInfo: DeviceInfo? = null

    val receiver: MultiplexBroadcastReceiver

    val connectTask: SppConnectWriteTask

    val tallarenHelper: InitTallarenTask

    val writeTask: SppConnectWriteTask

    /**
     * Mode 0 gives the connect task and mode 1 the write task. Both share this manager's fields,
     * so the queues must exist before either task runs.
     */
    init {
        writeQueue = OffsetApplier(SyncUtils.Config.queueSize)
        pendingQueue = OffsetApplier(SyncUtils.Config.queueSize)
        this.receiver = MultiplexBroadcastReceiver(this, 17)
        this.connectTask = SppConnectWriteTask(this, 0)
        this.tallarenHelper = InitTallarenTask(this)
        this.writeTask = SppConnectWriteTask(this, 1)
    }


    /**
     * 释放一次 acquire：按 connectSPP 时登记的 ownerToken 从 session 中移除；没有其他 owner 时断开并移除该 session。
     */
    fun releaseSppConnection() {
        LogConfig.debug("JSService", "releaseSppConnection, deviceMac: $deviceMac, sppOwnerToken: ${sppOwnerToken}")

        // If any of the three is missing, the method only warns and changes nothing. A second
        // release after a full one therefore returns here.
        if (sppOwnerToken == null || TextUtils.isEmpty(deviceMac) || myDeviceInfo == null) {
            LogConfig.warn("JSService", "releaseSppConnection, sppOwnerToken or deviceMac or myDeviceInfo is null")
            return
        }

        val token = this.sppOwnerToken
        // The token is cleared before the lookup, so this owner's acquire is released at most
        // once, even when no session is found.
        this.sppOwnerToken = null

        val mgr = ConnectionManager.getInstance(appContext)
        val info = myDeviceInfo!!
        val key = ConnectionKey(info.address, info.connectionType, info.uuid)
        // When no session exists for the key, the device fields below are still reset.
        val session = mgr.sessions[key]
        if (session != null) {
            session.listeners.remove(token)
            TransportLog.debug("DeviceConnectionManager", "release: " + info.address + ", remaining=" + session.listeners.size)
            // The transport is closed only when this was the last owner. For example, with two
            // acquires, one release logs remaining=1 and leaves the link up.
            if (session.listeners.isEmpty()) {
                val transport = session.transport
                // manualDisconnect is already true while fail runs.
                transport.manualDisconnect = true
                transport.fail(RuntimeException("Manual disconnect"))
                val tag = "BtCore/" + "BaseTransport"
                val logger = LogConfig.remoteLogger
                if (logger != null) {
                    logger.logInfo(" $tag disconnect invoked manually")
                } else {
                    Log.i(tag, "disconnect invoked manually")
                }
                // The session is dropped only after fail has run on its transport, so the next
                // connect creates a fresh session.
                mgr.sessions.remove(key)
                // An SPP transport is also removed from the VariantHolder transports list.
                if (session.transport is SppTransport) {
                    val variantHolder = VariantHolder.getInstance(mgr.context)
                    val spp = session.transport as SppTransport
                    variantHolder.transports.remove(spp)
                }
            }
        }
        // These resets run whether or not a session was found, so a later connect starts with no
        // device selected.
        deviceMac = ""
        commChannelAvailable = false
        myDeviceInfo = null
    }

}
