/*
 * Runs one of many small deferred actions, chosen by an integer tag, so that a single Runnable
 * type can be posted to handlers, executors and threads. The constructor stores an untyped target
 * and payload, and run() casts both to the types its branch expects. Some branches post or start
 * further DispatchTask instances: tag 25 starts a thread running tag 26, and the read loop posts
 * tag 27 for each chunk it reads. Tag 28 and the fallback branch form a Bluetooth
 * connect-then-read pair. They share ConnectionRegistry state and the connector's h socket and i
 * Handler fields.
 */
package ai.calvalia.friend

import ai.calvalia.friend.audio.AudioRouteManager
import ai.calvalia.friend.mqtt.MqttMessageListener
import ai.calvalia.friend.mqtt.MqttPlugin
import ai.calvalia.proxy.socks5.UdpFlushListener
import androidx.activity.OnBackPressedDispatcher
import androidx.camera.core.a2_2
import androidx.camera.core.b0_2
import androidx.camera.core.SafeCloseImageReaderProxy
import androidx.camera.core.impl.utils.u_2
import androidx.camera.core.impl.utils.v_2
import androidx.camera.core.impl.utils.w_2
import androidx.camera.core.s2_2
import androidx.camera.core.w1_2
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.i0_2
import androidx.media3.exoplayer.source.t0_2
import app.camera2.ResultCallback
import bluetooth.ShokzEventCallback
import com.tencent.smtt.sdk.p0_2
import com.tencent.smtt.sdk.v0_2
import connection.ConnectorTask
import classic.ConnectionEntry
import classic.ConnectionRegistry
import io.flutter.plugin.common.MethodChannel
import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandlerContext
import linkedmap.LinkedEntry
import mediasource.SourceEvent
import mediautil.HandlerWrapper
import mediautil.NetworkTelephonyCallback
import mediautil.NetworkTypeObserver
import mediautil.StateUpdateTask
import mediautil.ValueConsumer
import mediautil.WakeLockManager
import playlist.PlaylistEntry
import power.WakeLockHolder
import task.BlockingTask
import transform.StateTransformer
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.LongSparseArray
import java.io.IOException
import java.util.ArrayDeque
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * If target or payload does not have the type its branch casts to, run() throws
 * ClassCastException. Any tag outside 0–28 runs the Bluetooth read loop.
 */
class DispatchTask(val target: Any?, val payload: Any?, val tag: Int) : Runnable {
    override fun run() {
        when (tag) {
            0 -> {
                val activity = target as MainActivity
                @Suppress("UNCHECKED_CAST")
                val drainState = payload as Map<String, Any>
                try {
                    // A failing channel call is logged and swallowed, so the posting thread is not
                    // disrupted.
                    activity.appBridgeChannel.invokeMethod("onBackgroundRunStateChanged", drainState)
                } catch (exception: Exception) {
                    io.reactivex.rxjava3.exceptions.AppLog.error("MainActivity", "通知Flutter后台运行状态变化失败", exception)
                }
            }
            1 -> (target as MethodChannel).invokeMethod("showPermissionUsageDialog", payload)
            2 -> {
                val manager = target as AudioRouteManager
                try {
                    (manager.flutterChannel as MethodChannel?)?.invokeMethod("onAudioRouteChanged", payload)
                    @Suppress("UNCHECKED_CAST")
                    val eventMap = payload as Map<String, Any>
                    val action = eventMap["action"]
                    io.reactivex.rxjava3.exceptions.AppLog.info("AudioRouteManager", "已通知Flutter音频路由变化: $action")
                } catch (exception: Exception) {
                    io.reactivex.rxjava3.exceptions.AppLog.error("AudioRouteManager", "发送到Flutter失败", exception)
                }
            }
            3 -> MqttMessageListener.dispatchMessage(target as MqttPlugin, payload as String)
            4 -> {
                val channelHandlerContext = target as ChannelHandlerContext
                // Writing through channel() starts the write at the pipeline tail rather than at
                // this handler's position. The flush listener is attached to the write future.
                channelHandlerContext.channel().writeAndFlush(payload as ByteBuf).addListener(UdpFlushListener() as io.netty.util.concurrent.GenericFutureListener<io.netty.util.concurrent.Future<in Void>>)
            }
            5 -> {
                val channelHandlerContext = target as ChannelHandlerContext
                // The exception travels through the pipeline before close(), so later handlers see
                // the cause before the channel goes inactive.
                channelHandlerContext.fireExceptionCaught(payload as Exception)
                channelHandlerContext.close()
            }
            6 -> {
                val lifecycleHost = target as androidx.activity.n
                lifecycleHost.lifecycle.addObserver(androidx.activity.d_2(payload as OnBackPressedDispatcher, lifecycleHost, 0))
            }
            7 -> {
                val controller = target as androidx.appcompat.app.r_2
                val re = payload as Runnable
                try {
                    re.run()
                } finally {
                    // a() sits in finally, so it still runs when the payload Runnable throws.
                    controller.a()
                }
            }
            8 -> {
                val callbackBase = target as p0_2
                val callback = payload as ResultCallback
                callback.onResult(callbackBase)
            }
            9 -> {
                val cameraHost = target as b0_2
                val surfaceCompanion = payload as androidx.concurrent.futures.FutureCompleter<Any?>
                val sessionState = cameraHost.g
                val surfaceList = sessionState.b
                // Clearing is done under surfaceList.lock so that other holders of that lock never
                // see a half-cleared list. mode is reset to 0 along with the collections.
                synchronized(surfaceList.lock) {
                    surfaceList.entries.clear()
                    surfaceList.mappings.clear()
                    surfaceList.activeEntries.clear()
                    surfaceList.listeners.clear()
                    surfaceList.mode = 0
                }
                sessionState.j.e()
                // The executor shutdown and f.quit() happen only when f is non-null. Shutdown
                // applies only when d is an r_2.
                if (cameraHost.f != null) {
                    val executor = cameraHost.d
                    if (executor is androidx.camera.core.r_2) {
                        val r = executor
                        synchronized(r.a) {
                            // isShutdown() is checked while holding r.a, so shutdown() is
                            // requested at most once even under concurrent teardown.
                            if (!r.b.isShutdown()) {
                                r.b.shutdown()
                            }
                        }
                    }
                    cameraHost.f.quit()
                }
                // The future is completed with null only after all teardown steps, so anyone
                // waiting on it observes a finished state.
                surfaceCompanion.set(null)
            }
            10 -> {
                val stateA = target as SafeCloseImageReaderProxy
                val stateB = payload as SafeCloseImageReaderProxy?
                stateA.safeClose()
                stateB?.safeClose()
            }
            11 -> {
                val event = target as w1_2
                val callback = payload as ResultCallback
                callback.onResult(event)
            }
            12 -> {
                val useCase = target as a2_2
                val className = payload as s2_2
                useCase.a(className)
            }
            13 -> {
                val source = target as w_2
                val realObservable = payload as LiveData?
                val wrapper = u_2(source, 0)
                val wrappedObserver = v_2(wrapper, 0)
                // The null check comes after the wrappers are built but before sources is touched,
                // so a null source leaves the list unchanged.
                if (realObservable == null) {
                    throw NullPointerException("source cannot be null")
                }
                val wrapped = i0_2(realObservable, wrappedObserver)
                val sources = source.l
                // When the source is absent, it is appended at the tail and size grows by one. On
                // an empty list the new entry becomes both start and end. In that case priorSource
                // is null.
                val entry = sources.getEntry(realObservable)
                val priorSource = if (entry != null) {
                    entry.value
                } else {
                    val newEntry = LinkedEntry(realObservable, wrapped)
                    sources.size++
                    val last = sources.end
                    if (last == null) {
                        sources.start = newEntry
                        sources.end = newEntry
                    } else {
                        last.next = newEntry
                        newEntry.previous = last
                        sources.end = newEntry
                    }
                    null
                }
                val existing = priorSource as i0_2?
                if (existing != null && existing.b !== wrappedObserver) {
                    throw IllegalArgumentException("This source was already added with the different observer")
                }
                if (existing != null) {
                    return
                }
                // A newly added source is subscribed immediately only while c is above zero.
                // Otherwise it is just stored in the list.
                if (source.c > 0) {
                    realObservable.f(wrapped)
                }
            }
            14 -> {
                val latch = target as BlockingTask
                val selectorProducer = payload as CountDownLatch
                try {
                    latch.run()
                } finally {
                    // countDown() sits in finally, so a thread awaiting the latch is released even
                    // if the task throws.
                    selectorProducer.countDown()
                }
            }
            15 -> {
                val contentCapture = target as androidx.compose.ui.contentcapture.c_2
                val sparseArray = payload as LongSparseArray<*>
                com.google.android.gms.internal.mlkit_vision_common.b0_2.b(contentCapture, sparseArray)
            }
            16 -> {
                val fontCallback = target as ResourcesCompat.FontCallback
                val cls = payload as Typeface
                fontCallback.onFontRetrieved(cls)
            }
            17 -> {
                val queue = target as v0_2
                val remover = payload as Runnable
                @Suppress("UNCHECKED_CAST")
                if (!(queue.d as ArrayDeque<Runnable>).offer(remover)) {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
                // f() is called only after the payload Runnable has been queued.
                queue.f()
            }
            18 -> {
                val targetManifestFetcher = target as androidx.media3.exoplayer.hls.q_2
                val playlistTracker = payload as androidx.media3.exoplayer.hls.j_2
                val trackerHolder = targetManifestFetcher.c
                val playlistUri = playlistTracker.m
                ((trackerHolder.a as androidx.media3.exoplayer.hls.k_2).b.d.get(playlistUri) as PlaylistEntry).refresh(true)
            }
            19 -> {
                val consumer = target as ValueConsumer
                consumer.accept(payload)
            }
            20 -> {
                val mediaSource = target as t0_2
                val sourceEvent = payload as SourceEvent
                mediaSource.E(sourceEvent)
            }
            21 -> {
                val callbackHolder = target as androidx.window.layout.adapter.sidecar.i_2
                val r = payload as androidx.window.layout.i_2
                callbackHolder.c.accept(r)
            }
            22 -> {
                val listenerHolder = target as androidx.appcompat.widget.q_2
                val transformer = payload as StateTransformer
                val newState = transformer.apply(listenerHolder.f)
                // The transformed state is stored before any notification, so StateUpdateTask
                // carries the same value now held in f.
                listenerHolder.f = newState
                val task = StateUpdateTask(listenerHolder, newState, 1)
                val handlerWrapper = listenerHolder.c as HandlerWrapper
                // The task is posted only while the handler's looper thread is alive. Otherwise
                // the new state is kept silently.
                if (handlerWrapper.handler.looper.thread.isAlive()) {
                    handlerWrapper.post(task)
                }
            }
            23 -> {
                val networkObserver = target as NetworkTypeObserver
                val context = payload as Context
                val filter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                // A tag-3 MultiplexBroadcastReceiver is registered for connectivity broadcasts.
                // Nothing in this branch unregisters it.
                context.registerReceiver(MultiplexBroadcastReceiver(networkObserver, 3), filter)
            }
            24 -> {
                val multiplexBroadcastReceiver = target as MultiplexBroadcastReceiver
                val context = payload as Context
                val networkObserver = multiplexBroadcastReceiver.target as NetworkTypeObserver
                val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager?
                // 将当前活动网络映射为网络类型编号
                @Suppress("DEPRECATION")
                val networkType = run {
                    if (connectivityManager == null) {
                        return@run 0
                    }
                    val networkInfo = try {
                        connectivityManager.activeNetworkInfo
                    } catch (securityException: SecurityException) {
                        return@run 0
                    }
                    if (networkInfo == null || !networkInfo.isConnected) {
                        return@run 1
                    }
                    when (networkInfo.type) {
                        ConnectivityManager.TYPE_WIFI -> 2
                        ConnectivityManager.TYPE_WIMAX -> 5
                        ConnectivityManager.TYPE_ETHERNET -> 7
                        ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI ->
                            when (networkInfo.subtype) {
                                TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> 3
                                TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
                                TelephonyManager.NETWORK_TYPE_LTE -> 5
                                TelephonyManager.NETWORK_TYPE_IWLAN -> 2
                                // NR yields 9 only on API 29 and above, and 0 below that.
                                TelephonyManager.NETWORK_TYPE_NR -> if (Build.VERSION.SDK_INT >= 29) {
                                    9
                                } else {
                                    0
                                }
                                else -> 6
                            }
                        else -> 8
                    }
                }
                // On API 31 and above, a result of 5 is not reported directly. A
                // NetworkTelephonyCallback is registered on the observer's executor and then
                // unregistered. A RuntimeException from either call falls back to reporting 5.
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    try {
                        val telephonyManager =
                            (context.getSystemService("phone") as TelephonyManager)
                        val phoneStateListener =
                            NetworkTelephonyCallback(networkObserver)
                        telephonyManager.registerTelephonyCallback(networkObserver.executor as Executor, phoneStateListener)
                        telephonyManager.unregisterTelephonyCallback(phoneStateListener)
                    } catch (exception: RuntimeException) {
                        networkObserver.updateNetworkType(5)
                    }
                } else {
                    networkObserver.updateNetworkType(networkType)
                }
            }
            25 -> {
                val wakeLockManager = target as WakeLockManager
                val atomicBoolean = payload as AtomicBoolean
                val wakeLockHolder: Any = wakeLockManager.holder
                // The flag is checked before the thread starts. A cleared flag means no release
                // thread is started at all.
                if (atomicBoolean.get()) {
                    Thread(DispatchTask(wakeLockHolder, atomicBoolean,
                        26), "ExoPlayer:WakeLockManager").start()
                }
            }
            26 -> {
                val execution = target as WakeLockHolder
                val releaseFlag = payload as AtomicBoolean
                // Locking on the holder and re-reading the flag means a flag cleared after the
                // thread was started skips the release. A null wakeLock is ignored.
                synchronized(execution) {
                    if (releaseFlag.get()) {
                        val wakeLock = (execution.wakeLock as PowerManager.WakeLock?)
                        wakeLock?.release()
                    }
                }
            }
            27 -> {
                val interceptorContext = target as ShokzEventCallback
                @Suppress("UNCHECKED_CAST")
                val accessCallback = payload as java.util.ArrayList<Int>
                interceptorContext.invoke(accessCallback)
            }
            28 -> {
                // 在线程中执行阻塞式连接操作
                val connector = target as androidx.appcompat.app.g_2
                val enumClass = payload as String
                try {
                    // connect() blocks until it succeeds or fails, so this branch belongs on a
                    // worker thread. A null socket skips connect() but still takes the success
                    // path below.
                    val mandatorySet = connector.h as BluetoothSocket? // 读取 socket 字段
                    mandatorySet?.connect()
                    // 连接成功，更新 socketMap 状态
                    (ConnectionRegistry.connections[enumClass] as ConnectionEntry?)?.connected = true
                    // activeAddress is what the read loop's error path uses to find the entry to
                    // mark disconnected.
                    ConnectionRegistry.activeAddress = enumClass
                    // 通知连接成功
                    (connector.i as Handler).post(ConnectorTask(connector, 5))
                } catch (e: IOException) {
                    // 连接失败，重置 socketMap
                    val socketMap = ConnectionRegistry.connections
                    (socketMap[enumClass] as ConnectionEntry?)?.connected = false
                    (socketMap[enumClass] as ConnectionEntry?)?.socket = null
                    // 通知连接失败
                    (connector.i as Handler).post(ConnectorTask(connector, 6))
                }
            }
            else -> {
                val connector = target as androidx.appcompat.app.g_2
                val interceptorContext = payload as ShokzEventCallback
                // One 256-byte buffer is reused for every read, so a single callback carries at
                // most 256 values.
                val mandatoryHeaders = ByteArray(256)

                while (true) {
                    // 每次循环读取当前最新的 socket 和 handler
                    val mandatorySet = connector.h as BluetoothSocket?
                    val scopeVar = connector.i as Handler?

                    // 判断是否继续循环：socket 存在且已连接
                    if (mandatorySet == null || !mandatorySet.isConnected) {
                        break
                    }

                    try {
                        val fieldKey = mandatorySet.inputStream
                        // Checking available() first keeps read() from blocking. When no data is
                        // waiting, the loop immediately starts the next pass.
                        if (fieldKey.available() > 0) {
                            val readArgument = fieldKey.read(mandatoryHeaders)
                            if (readArgument > 0) {
                                // 转换为无符号整数列表
                                val intermediateTargets = mandatoryHeaders.take(readArgument).map { it.toInt() and 0xFF }
                                // 通过 Handler 投递回调
                                scopeVar!!.post(DispatchTask(interceptorContext, intermediateTargets, 27))
                            }
                        }
                    } catch (e: IOException) {
                        val message = e.message
                        val fieldConstraint = "数据读取异常：${message ?: "未知IO错误"}"
                        println(fieldConstraint)
                        e.printStackTrace()

                        // 标志未置位时，将当前连接标记为断开并通知
                        if (!connector.b) {
                            (ConnectionRegistry.connections[ConnectionRegistry.activeAddress] as ConnectionEntry?)?.connected = false
                            scopeVar!!.post(ConnectorTask(connector, 1))
                        }
                        break
                    }
                }
                // This is printed on both exits: socket gone or disconnected, and read failure.
                println("数据监听线程已退出")
            }
        }
    }
}
