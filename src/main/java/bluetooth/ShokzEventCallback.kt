/*
 * Moves callbacks from background code onto the main thread: each invoke casts its argument by
 * kind and posts a DispatchRunnable to the plugin's mainHandler. Kind 0 expects a List, 1 a
 * ShokzDevice and any other kind a ConnectionState; a mismatched or null argument throws on the
 * calling thread before anything is posted.
 */
package bluetooth

import com.example.flutter_shokz_connect.ConnectionState
import com.example.flutter_shokz_connect.FlutterShokzConnectPlugin
import app.tasks2.DispatchRunnable

/**
 * 事件回调实现类
 * 根据kind参数处理不同类型的回调事件，并转发到主线程
 *
 * @param plugin 插件实例
 * @param kind 回调类型：0-数据列表，1-设备，其他-连接状态
 */
class ShokzEventCallback(
    val plugin: FlutterShokzConnectPlugin,
    val kind: Int
) : Function1<Any?, Unit> {
    
    /**
     * 处理不同类型的回调事件
     *
     * @param arg 回调参数，具体类型取决于kind值
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            // 数据列表回调
            0 -> {
                val data = arg as List<*>
                plugin.mainHandler.post(DispatchRunnable(plugin, data, 6))
            }
            
            // 设备回调
            1 -> {
                val device = arg as ShokzDevice
                plugin.mainHandler.post(DispatchRunnable(plugin, device, 5))
            }
            
            // 连接状态回调
            else -> {
                val state = arg as ConnectionState
                // This branch passes the state before the plugin, the reverse of the argument
                // order in the other two branches.
                plugin.mainHandler.post(DispatchRunnable(state, plugin, 4))
            }
        }
    }
}
