/*
 * Runs one of three Bluetooth actions on a background thread against the plugin's connector, cast
 * to g_2, then posts a ResultReply so the MethodChannel result is answered on the main thread.
 * Action 0 resets the connector, probes two adapter profiles and either requests a profile proxy
 * or reports an empty list through an f0_2 callback; action 1 calls b(), and any other action
 * calls c with START_AI. If connectionManager is null, the !! throws before any reply is posted.
 */
package bluetooth

import android.bluetooth.BluetoothAdapter
import androidx.appcompat.app.g_2
import androidx.compose.animation.core.f0_2
import com.example.flutter_shokz_connect.FlutterShokzConnectPlugin
import connection.ProfileListener
import io.flutter.plugin.common.MethodChannel

/**
 * 设备管理相关的异步任务
 * 在后台线程执行操作，完成后在主线程回复结果
 *
 * @param plugin 插件实例
 * @param result 方法调用结果回调
 * @param action 操作类型：0-获取已连接设备，1-断开连接，其他-发送 START_AI
 */
class ShokzActionTask(
    val plugin: FlutterShokzConnectPlugin,
    val result: MethodChannel.Result,
    val action: Int
) : Runnable {
    
    override fun run() {
        when (action) {
            // 获取已连接设备
            0 -> {
                val client = plugin.connectionManager!!.connector as g_2
                val callback = f0_2(client, 13)
                try {
                    client.a()
                    client.a = -1
                    client.g = null
                    val adapter = (client.f as Lazy<BluetoothAdapter?>).value
                    if (adapter == null) {
                        println("\u84dd\u7259\u9002\u914d\u5668\u4e3a\u7a7a")
                        callback.invoke(false, null)
                    } else {
                        // 先查询 A2DP（2），无连接时再查询 HEADSET（1）
                        client.a = 2
                        // The || short-circuits: profile 1 is queried, and client.a set to 1, only
                        // when profile 2 reports a state of 0 or less; e.g. states 0 and 2 leave
                        // client.a = 1, and that value goes to getProfileProxy.
                        val hasConnection = adapter.getProfileConnectionState(2) > 0 || run {
                            client.a = 1
                            adapter.getProfileConnectionState(1) > 0
                        }
                        if (hasConnection) {
                            // getProfileProxy delivers its proxy asynchronously to the listener,
                            // so the reply posted below does not wait for it.
                            adapter.getProfileProxy(client.c_4, ProfileListener(client, callback), client.a)
                        } else {
                            callback.invoke(true, emptyList<Any>())
                        }
                    }
                } catch (e: Exception) {
                    // On any exception the callback reports failure and the connector is reset
                    // again; the reply below is still posted.
                    println("\u83b7\u53d6\u8fde\u63a5\u8bbe\u5907\u5931\u8d25 $e")
                    callback.invoke(false, null)
                    client.a()
                }
                // Posted whether the query succeeded, failed or found no connection.
                plugin.mainHandler.post(ResultReply(result, 1))
            }
            
            // 断开连接
            1 -> {
                (plugin.connectionManager!!.connector as g_2).b()
                plugin.mainHandler.post(ResultReply(result, 2))
            }
            
            // 发送 START_AI
            else -> {
                (plugin.connectionManager!!.connector as g_2).c("START_AI")
                plugin.mainHandler.post(ResultReply(result, 0))
            }
        }
    }
}
