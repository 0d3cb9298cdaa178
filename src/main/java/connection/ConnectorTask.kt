package connection

import androidx.appcompat.app.g_2
import com.example.flutter_shokz_connect.ConnectionState
import java.io.IOException

/**
 * The outcome of the Shokz client's link, run on its handler: 5 connected, 6 the connect failed, 0 and 1 the
 * link dropped (the headset's ACL broadcast, a read error): DISCONNECTED_PASSIVE unless the app itself is
 * disconnecting.
 */
class ConnectorTask(@JvmField val connector: g_2, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                connector.b = false
                connector.e_3(ConnectionState.CONNECTED)
            }
            6 -> {
                connector.e_3(ConnectionState.CONNECT_FAILED)
            }
            else -> {
                val socket = connector.h ?: return
                connector.h = null
                try {
                    socket.close()
                } catch (e: IOException) {
                    println("关闭连接失败 $e")
                }
                if (!connector.b) {
                    connector.e_3(ConnectionState.DISCONNECTED_PASSIVE)
                }
            }
        }
    }
}
