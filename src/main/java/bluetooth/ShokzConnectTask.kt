/*
 * Runs connect, send or status-check work for one device address on a background thread and posts
 * the outcome to the plugin's main handler. Shared state lives in ConnectionRegistry: a map from
 * address to ConnectionEntry plus an activeAddress, both read here, with the map updated on the
 * connect path before the socket is handed to a DispatchTask on the connector's executor. Action 0
 * replies with the connect result, action 1 sends deviceAddress itself as a string via c(), and
 * any other action replies with the registry's view of the connection.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import ai.calvalia.friend.DispatchTask
import androidx.appcompat.app.g_2
import com.example.flutter_shokz_connect.ConnectionState
import com.example.flutter_shokz_connect.FlutterShokzConnectPlugin
import classic.ConnectionEntry
import classic.ConnectionRegistry
import io.flutter.plugin.common.MethodChannel
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * 设备连接相关的异步任务
 * 用于在后台线程执行设备连接、发送和连接状态检查等操作
 *
 * @param plugin 插件实例
 * @param deviceAddress 设备地址（操作1时作为发送的字符串）
 * @param result 方法调用结果回调
 * @param action 操作类型：0-连接设备，1-发送字符串，其他-检查连接状态
 */
class ShokzConnectTask(
    val plugin: FlutterShokzConnectPlugin,
    val deviceAddress: String,
    val result: MethodChannel.Result,
    val action: Int
) : Runnable {
    
    override fun run() {
        when (action) {
            // 连接设备
            0 -> {
                val client = plugin.connectionManager!!.connector as g_2
                val adapter = (client.f as Lazy<BluetoothAdapter?>).value
                // Stays false for a null adapter, a malformed address, a failed connect or an
                // exception, so the reply reports false in each of these cases.
                var success = false
                if (adapter != null) {
                    // checkBluetoothAddress guards getRemoteDevice, which throws on malformed
                    // addresses; a malformed address skips all work.
                    val remoteDevice: BluetoothDevice? = if (BluetoothAdapter.checkBluetoothAddress(deviceAddress)) adapter.getRemoteDevice(deviceAddress) else null
                    if (remoteDevice != null) {
                        try {
                            val deviceMap = ConnectionRegistry.connections
                            val existingInfo = deviceMap[deviceAddress] as ConnectionEntry?
                            val existingSocket = existingInfo?.socket
                            // An address counts as connected only if its entry exists, is flagged
                            // connected and its socket reports isConnected; then no new socket is
                            // created.
                            if (existingInfo != null && existingInfo.connected && existingSocket != null && existingSocket.isConnected) {
                                println("\u8bbe\u5907 $deviceAddress \u5df2\u8fde\u63a5\uff0c\u65e0\u9700\u91cd\u590d\u8fde\u63a5")
                                success = true
                            } else {
                                val currentActive = ConnectionRegistry.activeAddress
                                // A different active address is disconnected first; connecting to
                                // the already active address, or with none active, skips b().
                                if (currentActive != null && currentActive != deviceAddress) {
                                    println("\u5207\u6362\u8bbe\u5907\uff0c\u4ece $currentActive \u5207\u6362\u81f3 $deviceAddress\uff0c\u5148\u65ad\u5f00\u65e7\u8fde\u63a5")
                                    // 先断开旧连接
                                    client.b()
                                }

                                val socket = remoteDevice.createRfcommSocketToServiceRecord(UUID.fromString("0000FEF0-0000-1000-8000-00805F9B34FB"))
                                // The new socket is stored on the connector and in a fresh
                                // registry entry before the connect task runs, replacing any stale
                                // entry for this address.
                                client.h = socket
                                deviceMap[deviceAddress] = ConnectionEntry(deviceAddress, socket)

                                (client.j as ExecutorService).submit(DispatchTask(client, deviceAddress, 28))
                                    .get(10L, TimeUnit.SECONDS)

                                // The DispatchTask is awaited for at most 10 seconds, and a
                                // timeout throws into the catch below; success is judged by
                                // client.h as read after the wait, not by the socket created
                                // above.
                                val currentSocket = client.h as BluetoothSocket?
                                if (currentSocket != null && currentSocket.isConnected) {
                                    success = true
                                }
                            }
                        } catch (e: Exception) {
                            // On failure any entry is marked disconnected and CONNECT_FAILED goes
                            // out through the connector's e_3 callback; the reply still reports
                            // false.
                            val entry = ConnectionRegistry.connections[deviceAddress] as ConnectionEntry?
                            if (entry != null) {
                                entry.connected = false
                            }
                            (client.e_3 as ShokzEventCallback).invoke(ConnectionState.CONNECT_FAILED)
                        }
                    }
                }
                plugin.mainHandler.post(BooleanReply(result, success, 1))
            }
            
            // 发送字符串
            1 -> {
                (plugin.connectionManager!!.connector as g_2).c(deviceAddress)
                plugin.mainHandler.post(ResultReply(result, 3))
            }
            
            // 检查连接状态
            else -> {
                plugin.connectionManager!!.connector as g_2
                val entry = ConnectionRegistry.connections[deviceAddress] as ConnectionEntry?
                val socket = entry?.socket
                // Only reads recorded state: the entry's connected flag together with the socket's
                // own isConnected, with no attempt to reach the device.
                val isConnected = entry != null && entry.connected && socket != null && socket.isConnected
                plugin.mainHandler.post(BooleanReply(result, isConnected, 0))
            }
        }
    }
}
