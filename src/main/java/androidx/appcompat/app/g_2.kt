package androidx.appcompat.app

import ai.calvalia.friend.MultiplexBroadcastReceiver
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import com.example.flutter_shokz_connect.ConnectionState
import connection.ConnectionRegistry
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The Shokz headset's SPP client, the plugin's device manager's client. [d] hears each headset a scan finds
 * (a bluetooth.ShokzDevice), [e_3] each link state (a ConnectionState). The RFCOMM socket is [h]; the blocking
 * connect and the reads run off the main thread, their outcomes come back on [i] (connection.ConnectorTask).
 * Its MultiplexBroadcastReceiver (kind 4) hears the headset drop the link.
 */
class g_2(context: Context, @JvmField val d: (Any?) -> Unit, @JvmField val e_3: (Any?) -> Unit) {
    /** The profile of the last scan's proxy: 2 A2DP, 1 HEADSET, -1 none. */
    @JvmField var a: Int = -1

    /** Set while the app itself takes the link down, so the loss is not reported as the headset's. */
    @JvmField var b: Boolean = false

    @JvmField val c_4: Context = context.applicationContext

    @JvmField val f: Lazy<BluetoothAdapter?> = lazy { c_4.getSystemService(BluetoothManager::class.java)?.adapter }

    /** The profile proxy of the last scan. */
    @JvmField var g: BluetoothProfile? = null

    @JvmField var h: BluetoothSocket? = null

    @JvmField val i: Handler = Handler(Looper.getMainLooper())

    @JvmField val j: ExecutorService = Executors.newSingleThreadExecutor()

    init {
        c_4.registerReceiver(MultiplexBroadcastReceiver(this, 4), IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED))
    }

    /** Closes the last scan's profile proxy. */
    fun a() {
        val proxy = g
        if (proxy != null && a > 0) {
            f.value?.closeProfileProxy(a, proxy)
        }
        g = null
    }

    /** The app disconnects the headset: the socket closes and DISCONNECTED_ACTIVE is reported. */
    fun b() {
        val socket = h ?: return
        b = true
        h = null
        ConnectionRegistry.connections[ConnectionRegistry.activeAddress]?.connected = false
        try {
            socket.close()
        } catch (e: IOException) {
            println("断开连接失败 $e")
        }
        e_3(ConnectionState.DISCONNECTED_ACTIVE)
    }

    /** Sends a command as UTF-8 text; false without a connected socket. */
    fun c(command: String): Boolean = write(command.toByteArray())

    fun write(data: ByteArray): Boolean {
        val socket = h
        if (socket == null || !socket.isConnected) {
            return false
        }
        return try {
            socket.outputStream.write(data)
            socket.outputStream.flush()
            true
        } catch (e: IOException) {
            println("发送失败 $e")
            false
        }
    }
}
