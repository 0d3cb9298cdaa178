package androidx.compose.foundation.text.contextmenu.internal

import androidx.appcompat.app.g_2 as ShokzClient
import com.example.flutter_shokz_connect.FlutterShokzConnectPlugin
import io.flutter.plugin.common.MethodChannel

/** Kind 16: the Shokz plugin's sendData, run on its executor: writes the bytes on the headset's socket and answers whether they went out. */
class g_2(
    @JvmField val plugin: FlutterShokzConnectPlugin,
    @JvmField val data: ByteArray,
    @JvmField val result: MethodChannel.Result,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        val sent = (plugin.connectionManager!!.connector as ShokzClient).write(data)
        plugin.mainHandler.post { result.success(sent) }
    }
}
