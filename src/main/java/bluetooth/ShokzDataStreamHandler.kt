package bluetooth

import com.example.flutter_shokz_connect.FlutterShokzConnectPlugin
import io.flutter.plugin.common.EventChannel

/**
 * EventChannel 事件处理器
 * 监听时保存插件的 stateSink，取消时清空
 *
 * @param plugin 插件实例
 */
class ShokzDataStreamHandler(val plugin: FlutterShokzConnectPlugin) : EventChannel.StreamHandler {
    
    /**
     * 开始监听时保存事件接收器
     * @param arguments 传入参数
     * @param sink 事件接收回调
     */
    override fun onListen(arguments: Any?, sink: EventChannel.EventSink) {
        // Only one listener is kept; a later onListen replaces the previous sink.
        plugin.stateSink = sink
    }

    /**
     * 取消监听时清空事件接收器
     * @param arguments 传入参数
     */
    override fun onCancel(arguments: Any?) {
        // Null after cancel, so users of stateSink must handle null.
        plugin.stateSink = null
    }
}
