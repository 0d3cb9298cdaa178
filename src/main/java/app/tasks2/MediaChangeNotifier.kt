/*
 * Reports media-store changes to Flutter through a method channel, or, with the second
 * constructor, tracks a transfer session, an audio device and an optional surround-sound setting
 * observer. The same untyped fields hold different objects depending on the constructor, so each
 * method's casts only succeed for objects built by the matching constructor.
 */
package app.tasks2

import android.content.Context
import android.media.AudioDeviceInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import ai.calvalia.friend.MultiplexBroadcastReceiver
import ai.calvalia.friend.audio.AudioDeviceCallbackListener
import app.media2.MediaObserver
import streaming.RtspConstants
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import transfer.sync.TaskDispatcher
import channel.ChannelWrapper

/**
 * 媒体变更通知程序
 * 负责监听媒体库的变化，并通知Flutter层
 *
 * @property context 应用上下文
 */
class MediaChangeNotifier {
    val context: Context
    /**
     * setFeature does nothing while this is false.
     */
    var registered: Boolean = false

    /**
     * Typed as Any because the two constructors store unrelated objects here; every read must cast
     * back to what its constructor stored.
     */
    val imageObserver: Any
    val videoObserver: Any
    val audioObserver: Any
    val galleryId: Any
    val imageUri: Any?
    var videoUri: Any? = null
    var audioUri: Any?
    var notifyChannel: Any

    constructor(
        context: Context,
        messenger: BinaryMessenger,
        handler: Handler
    ) {
        this.context = context
        this.imageObserver = MediaObserver(this, 3, handler)
        this.videoObserver = MediaObserver(this, 1, handler)
        this.audioObserver = MediaObserver(this, 2, handler)
        
        this.galleryId = com.fluttercandies.photo_manager.core.utils.d_2.a()
        this.imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        this.videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        this.audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        this.notifyChannel = MethodChannel(messenger, "com.fluttercandies/photo_manager/notify")
    }

    /**
     * 次要构造方法
     */
    constructor(
        context: Context,
        sessionProvider: SessionProvider,
        channelWrapper: ChannelWrapper,
        device: AudioDeviceInfo
    ) {
        // The application context is kept so this object does not hold an activity alive.
        this.context = context.applicationContext
        this.imageObserver = sessionProvider
        this.notifyChannel = channelWrapper
        this.audioUri = device
        
        val name = RtspConstants.NAME
        // Uses the main looper when the calling thread has no looper, so the handler always has a
        // queue.
        val mainLooper = Looper.myLooper() ?: Looper.getMainLooper()
        
        val handler = Handler(mainLooper, null)
        this.videoObserver = handler
        this.audioObserver = AudioDeviceCallbackListener(this, 1)
        this.galleryId = MultiplexBroadcastReceiver(this, 10)
        
        var uri: Uri? = null
        TransferHost.DEFAULT
        val manufacturer = Build.MANUFACTURER
        
        // Only these two manufacturers look up the global setting; elsewhere uri stays null,
        // imageUri is null and no surround-sound observer exists.
        if (manufacturer == "Amazon" || manufacturer == "Xiaomi") {
            uri = Settings.Global.getUriFor("external_surround_sound_enabled")
        }
        
        this.imageUri = if (uri != null) {
            SurroundSoundObserver(this, handler, this.context.contentResolver, uri)
        } else {
            null
        }
    }

    /**
     * 设置主机
     */
    fun setFeature(host: TransferHost) {
        // The stored host is replaced before the session is checked, so the same host passed twice
        // is ignored the second time.
        if (registered && host != this.videoUri) {
            this.videoUri = host
            val session = (imageObserver as SessionProvider).session as TransferSession
            session.checkState()
            val oldHost = session.host
            
            // The first host assignment, where oldHost is null, leaves the session untouched; a
            // changed host dispatches task 22 only when a sender exists.
            if (oldHost != null && host != oldHost) {
                session.host = host
                val sender = session.sender
                if (sender != null) {
                    sender.send(-1, TaskDispatcher(22))
                }
            }
        }
    }

    /**
     * 通知媒体变更
     */
    fun notifyChange(uri: Uri?, type: String?, id: Long?, galleryId: Long?, mediaType: Int) {
        // A null uri becomes the string "null"; id and galleryId are added only when non-null, so
        // receivers must treat them as optional.
        val map = hashMapOf<String, Any?>(
            "platform" to "android",
            "uri" to uri.toString(),
            "type" to type,
            "mediaType" to mediaType
        )
        
        if (id != null) {
            map["id"] = id
        }
        if (galleryId != null) {
            map["galleryId"] = galleryId
        }
        
        // The handler gets the same map instance that is sent afterwards.
        util.PayloadHandler.handle(map)
        (notifyChannel as MethodChannel).invokeMethod("change", map)
    }

    /**
     * 注册媒体观察者
     */
    fun registerObserver(observer: MediaObserver, uri: Uri) {
        // Passing true also fires for changes to individual items below the collection URI.
        context.contentResolver.registerContentObserver(uri, true, observer)
        observer.target = uri
    }
}
