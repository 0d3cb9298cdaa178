package download

import androidx.camera.core.DispatchRunnable
import app.network2.ApiCallback
import com.lormeza.syncservice.core.ConnectionType
import java.util.UUID
import okhttp3.ResponseBody
import retrofit2.d_2
import retrofit2.Response

/**
 * The answer of NetworkUtil.downloadFile's call: androidx.camera.core.DispatchRunnable kind 7 saves the body
 * as dstFileName in dstFilePath on a worker thread, with progress in percent through onErrorCode, then onSuccess(path).
 */
class DeviceInfo : d_2.Callback<ResponseBody> {
    private lateinit var listener: ApiCallback
    private var dstFilePath = ""
    private var dstFileName = ""

    constructor(listener: ApiCallback, dstFilePath: String, dstFileName: String) {
        this.listener = listener
        this.dstFilePath = dstFilePath
        this.dstFileName = dstFileName
    }

    /**
     * The device form: the watch a transport links to (jsservice.events.ConnectionManager keys its sessions by
     * address, type and uuid). The last argument is the default-argument mask of the caller's build; the MAC is
     * the address.
     */
    constructor(address: String?, connectionType: ConnectionType?, uuid: UUID?, defaults: Int) {
        this.address = address
        this.connectionType = connectionType
        this.uuid = uuid
        this.mac = address
    }

    @JvmField var address: String? = null
    @JvmField var connectionType: ConnectionType? = null
    @JvmField var uuid: UUID? = null
    @JvmField var mac: String? = null

    /** As a link's pending requests: each a timed entry; proxy DispatchRunnable kind 26 drops those older than 30 s. */
    @JvmField val entries: Any = java.util.concurrent.ConcurrentLinkedQueue<Any>()
    @JvmField val activeCount: Any = java.util.concurrent.atomic.AtomicInteger()

    /** As a processor's outputs: its render targets by output (ByteRTC b_2's default kind releases them). */
    @JvmField var outputs: Any? = null

    /** The package to download (the resource zip of timeline DispatchTask kind 9). */
    @JvmField
    var url: String? = null


    override fun onResponse(call: d_2<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        if (body == null) {
            listener.onFailure("download failed, HTTP ${response.raw().code}")
            return
        }
        Thread(DispatchRunnable(response, dstFilePath, dstFileName, listener, 7)).start()
    }

    override fun onFailure(call: d_2<ResponseBody>, t: Throwable) {
        listener.onFailure(t.message ?: t.toString())
    }
}
