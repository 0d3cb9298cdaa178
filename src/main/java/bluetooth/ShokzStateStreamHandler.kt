package bluetooth

import com.example.flutter_shokz_connect.FlutterShokzConnectPlugin
import io.flutter.plugin.common.EventChannel

/**
 * Same lifecycle as ShokzDataStreamHandler, but it drives protocolSink.
 */
class ShokzStateStreamHandler(val plugin: FlutterShokzConnectPlugin) : EventChannel.StreamHandler {
    
    /**
     * 开始监听时保存事件接收器
     * @param arguments 传入参数
     * @param sink 事件接收回调
     */
    override fun onListen(arguments: Any?, sink: EventChannel.EventSink) {
        // A later onListen replaces the previous sink.
        plugin.protocolSink = sink
    }

    /**
     * 取消监听时清空事件接收器
     * @param arguments 传入参数
     */
    override fun onCancel(arguments: Any?) {
        plugin.protocolSink = null
    }
}
