/*
 * Multi-purpose holder whose single target field is set by the constructor used; every method
 * casts target to the type it needs, so a method only works on an instance built for it and
 * otherwise throws ClassCastException. For example, the marker setters need the MarkerOptions from
 * the Int constructor with 16, and mergePointerInputChanges needs the LongSparseArray that the Int
 * constructor picks for unlisted codes. registerByFirstKey needs the LinkedHashMap from code 12,
 * and processImageBytes needs the oi.b_2 built with kind 20. Images flow through
 * convertImageProxy, which routes by format to toJpegResult or processImageBytes and closes the
 * source image whatever happens. The Context-built singleton keeps a synchronized transport set
 * and registers a Bluetooth state receiver.
 */
package app.core

import ag.d_2
import ag.i_2

import ai.calvalia.friend.VariantReceiver

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import android.util.Size

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.k1
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.b2_2
import androidx.camera.core.featuregroup.impl.UseCaseType
import androidx.camera.core.featuregroup.impl.feature.FeatureTypeInternal
import androidx.camera.core.impl.utils.j_2
import androidx.camera.core.impl.utils.x_2
import androidx.camera.core.internal.CameraUseCaseAdapter.CameraException
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.utils.ImageUtil.CodecFailedException
import androidx.camera.core.m1_2
import androidx.camera.core.s1_2
import androidx.camera.core.v2
import androidx.compose.animation.core.c0_2
import androidx.compose.animation.core.p_2
import androidx.compose.foundation.lazy.layout.j0_2
import androidx.compose.runtime.j2_2
import androidx.compose.ui.input.pointer.q_2
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.r_2
import androidx.concurrent.futures.FutureResolver
import androidx.core.util.Preconditions
import androidx.profileinstaller.ProfileInstallReceiver

import com.amap.api.maps.model.BitmapDescriptor
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest
import com.google.android.gms.internal.mlkit_vision_common.l_2
import com.tencent.smtt.sdk.e0_2
import com.tencent.smtt.sdk.w_2

import app.tasks2.d0_2

import app.camera2.a0_2

import app.dispatch2.c_2

import records.TypedRecord

import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.Buffer
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

import kotlin.jvm.internal.Ref

import vf.h_2

/**
 * 变种持有器：由构造参数决定 [target] 承载的对象，各方法分别服务于其中一种用途。
 */
class VariantHolder : h_2, c_2<Any?>, p_2, androidx.profileinstaller.c_2, fb.b_2, x5.n,
    com.google.android.datatransport.runtime.dagger.internal.b_2<Any?>, r_2, FutureResolver<Any?>, m4.n, of.a_2 {
    /**
     * Object this instance works on; set once by a constructor, and its runtime type decides which
     * methods can be called without a cast failure.
     */
    @JvmField
    var target: Any? = null

    /** The transports that getInstance's holder keeps; its Context constructor sets target to this set. */
    @JvmField
    val transports: MutableSet<Any?> = Collections.synchronizedSet(HashSet<Any?>())

    /**
     * Leaves target null, so any method that casts and dereferences target fails on an instance
     * built this way.
     */
    constructor() {

    }

    constructor(value: Any?) {
        target = value
    }

    companion object {
        /**
         * 静态字段以volatile修饰，并使用双重检查锁定。
         */
        @Volatile
        @JvmField
        var instance: VariantHolder? = null

        /**
         * Double-checked creation: the unsynchronized null check skips the lock once the instance
         * exists, and the second check inside the lock stops two racing threads from each building
         * one. Only the first caller's context is used; later contexts are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): VariantHolder {
            if (instance == null) {
                synchronized(VariantHolder::class.java) {
                    if (instance == null) {
                        instance = VariantHolder(context)
                    }
                }
            }
            return instance!!
        }

        /**
         * 缺少特性所需的用例时返回提示结果，否则返回 null。
         */
        @JvmStatic
        fun checkFeatureSupport(
            featureType: e1.b_2,
            useCases: List<v2>,
        ): h1.e? {
            // Image capture counts as present when any use case is an m1_2.
            val hasImageCapture = useCases.any { i -> i is m1_2 }
            // Preview or video counts as present when a use case is a b2_2 or m1.f.y accepts it.
            val hasPreviewOrVideo =
                useCases.any { i -> i is b2_2 || m1.f.y(i) }
            // Maps each feature type to the name of the missing use case, or null when it is
            // present. For example, FPS_RANGE with only an m1_2 use case yields "PREVIEW or
            // VIDEO_CAPTURE", which is then wrapped with the feature in h1.e.
            val structureHint = when (featureType.a()) {
                FeatureTypeInternal.IMAGE_FORMAT ->
                    if (!hasImageCapture)
                        UseCaseType.IMAGE_CAPTURE.toString()
                    else null

                FeatureTypeInternal.DYNAMIC_RANGE,
                FeatureTypeInternal.FPS_RANGE,
                FeatureTypeInternal.VIDEO_STABILIZATION -> {
                    if (!hasPreviewOrVideo)
                        "${UseCaseType.PREVIEW} or ${UseCaseType.VIDEO_CAPTURE}"
                    else null
                }
            }?.let { h1.e(it, featureType) }

            // Null means the required use case is there.
            return structureHint
        }

        /**
         * 将 YUV 图像编码为 JPEG，并生成对应的结果包。
         */
        @JvmStatic
        @Throws(ImageCaptureException::class)
        fun toJpegResult(imageRequest: i1.b_2): r1.b_2 {
            // cameraRequest.a holds the source image, .e the viewport rectangle, .f a value passed
            // both to the encoder and into the result, .g the source transform and .h a value
            // copied into the result unchanged.
            val cameraRequest = imageRequest.a
            val yuvImage = cameraRequest.a as s1_2
            val viewport = cameraRequest.e
            val jpegBytes: ByteArray =
                try {
                    androidx.camera.core.internal.utils.a_2.c(
                        yuvImage,
                        viewport,
                        imageRequest.b,
                        cameraRequest.f,
                    )
                } catch (e: CodecFailedException) {
                    // Encoder failures are reported with error code 1, and Exif read failures
                    // below with code 0, so callers can tell the two apart.
                    throw ImageCaptureException(
                        1,
                        "Failed to encode the image to JPEG.",
                        e,
                    )
                }
            val jpegMetadata: j_2
            try {
                val inputStream = ByteArrayInputStream(jpegBytes)
                jpegMetadata = j_2(o4.g_2(inputStream))
            } catch (e: IOException) {
                // The JPEG bytes were just produced in memory, so an IOException here comes from
                // parsing its metadata, not from reading a file.
                throw ImageCaptureException(
                    0,
                    "Failed to extract Exif from YUV-generated JPEG",
                    e,
                )
            }
            // The encoder receives the viewport, so the output is taken to be already cropped: its
            // size equals the viewport's and its crop rect starts at 0,0. A viewport from (100,50)
            // to (740,530) gives size 640x480 and crop rect 0,0,640,480.
            val returnSize =
                Size(viewport.width(), viewport.height())
            val returnCropRect =
                Rect(
                    0,
                    0,
                    viewport.width(),
                    viewport.height(),
                )
            val p3One: RectF =
                x_2.a
            // Copies the source matrix, then shifts it by the viewport's top-left corner so that
            // points land in the cropped image's coordinates; with the example viewport the shift
            // is (-100,-50).
            val jpegMatrix =
                Matrix(cameraRequest.g)
            jpegMatrix.postTranslate(
                -viewport.left.toFloat(),
                -viewport.top.toFloat(),
            )
            return r1.b_2(
                jpegBytes,
                jpegMetadata,
                ImageFormat.JPEG,
                returnSize,
                returnCropRect,
                cameraRequest.f,
                jpegMatrix,
                cameraRequest.h,
            )
        }
    }

    /**
     * 逐个决定是否纳入 indexList 中的特性，优先尝试纳入当前特性的组合。
     */
    fun resolveFeatureGroups(
        useCaseConfigFactory: k1,
        indexList: ArrayList<*>,
        index: Int,
        groups: List<*>,
    ): h1.f {
        // Base case, reached once every entry of indexList has been either taken or skipped;
        // groups then holds the chosen entries.
        if (index >= indexList.size) {
            val features = (useCaseConfigFactory.d as Set<*>) + groups
            l_2.a(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = " + features +
                        ", useCases = " + (useCaseConfigFactory.f_3 as List<*>),
            )
            // target must be the a0_2 camera info that this instance was built with.
            val cameraInfoImpl = target as a0_2
            val featureGroup = f1.c_2(features)
            for (feature in features) {
                val groupableFeature = feature as e1.b_2
                // A single unsupported feature rejects the whole combination with h1.c_2.a before
                // the heavier combined check runs.
                if (!groupableFeature.b(useCaseConfigFactory, cameraInfoImpl)) {
                    l_2.a("CameraInfoInternal", "$groupableFeature is not supported.")
                    return h1.c_2.a
                }
            }
            // The combined check signals rejection only by throwing; both IllegalArgumentException
            // and CameraException turn into the same h1.c_2.a result.
            try {
                com.google.android.gms.internal.mlkit_common.k_2.c(
                    cameraInfoImpl,
                    useCaseConfigFactory,
                    featureGroup,
                )
            } catch (e: IllegalArgumentException) {
                l_2.b(
                    "CameraInfoInternal",
                    "CameraInfoInternal.isResolvedFeatureGroupSupported failed",
                    e,
                )
                return h1.c_2.a
            } catch (e: CameraException) {
                l_2.b(
                    "CameraInfoInternal",
                    "CameraInfoInternal.isResolvedFeatureGroupSupported failed",
                    e,
                )
                return h1.c_2.a
            }
            return h1.b_2(f1.c_2(features))
        }
        val nextIndex = index + 1
        // Includes the current entry first, so earlier entries in indexList take priority. For
        // [A,B] the order tried is {A,B}, {A}, {B}, then {}, which means up to 2^n leaf checks for
        // n entries.
        val withCurrent = resolveFeatureGroups(
            useCaseConfigFactory,
            indexList,
            nextIndex,
            groups + indexList[index],
        )
        // The first supported combination wins and the search stops.
        if (withCurrent is h1.b_2) {
            return withCurrent
        }
        // Retries without the current entry; its result is returned as is, even when it is
        // h1.c_2.a.
        return resolveFeatureGroups(
            useCaseConfigFactory,
            indexList,
            nextIndex,
            groups,
        )
    }

    /**
     * Builds one item per pair from the interval lookup for line i; the result is empty when no
     * intervals are available.
     */
    fun createGridItems(i: Int): ArrayList<Any?> {
        val result: ArrayList<Any?> = ArrayList()
        val itemsProvider = target as androidx.compose.foundation.lazy.grid.x_2
        // 在不记录读取的快照中执行
        val snapshot = androidx.compose.runtime.snapshots.g_2.a()
        val readObserver = snapshot?.e()
        val previous = androidx.compose.runtime.snapshots.g_2.b(snapshot)
        try {
            // Uses itemsProvider.c directly when flag b is set, otherwise reads the current value
            // of the state object in e.
            val intervals =
                if (itemsProvider.b) itemsProvider.c
                else (itemsProvider.e as j2_2<*>).value as androidx.compose.foundation.lazy.grid.o?
            if (intervals != null) {
                val index = Ref.IntRef()
                index.element = 1
                // intervals.k maps the requested line to pairs of line index and constraints
                // holder, and each pair becomes one layoutProvider.a call.
                val newIntervals = intervals.k.invoke(i) as List<*>
                val size = newIntervals.size
                for (itemIndex in 0 until size) {
                    val item = newIntervals[itemIndex] as Pair<*, *>
                    val layoutProvider: j0_2 = itemsProvider.o
                    val lineIndex = (item.first as Number).toInt()
                    val constraints = (item.second as y3.a_2).a
                    val saver = androidx.compose.foundation.lazy.grid.x_2.w
                    result.add(
                        layoutProvider.a(
                            lineIndex,
                            constraints,
                            false,
                            androidx.compose.animation.core.a_2(
                                null,
                                index,
                                newIntervals,
                                i,
                                intervals,
                            ),
                        )
                    )
                }
            }
        } finally {
            // Restores the previous snapshot and read observer even if item creation throws, so
            // later reads on this thread are observed again.
            androidx.compose.runtime.snapshots.g_2.d(snapshot, previous, readObserver)
        }
        return result
    }

    /**
     * 读取 JPEG 平面数据；存在 IncorrectJpegMetadataQuirk 时按 SOS/SOI 标记修正数据起点。
     */
    fun processImageBytes(cameraRequest: i1.b_2, format: Int): r1.b_2 {
        val entry = cameraRequest.a
        val imageEntry = target as oi.b_2
        val yuvImage = entry.a as s1_2
        val jpegBytes: ByteArray =
            if ((imageEntry.b as IncorrectJpegMetadataQuirk?) != null) {
                val buffer = yuvImage.q()[0].buffer
                val capacity = buffer.capacity()
                val arr = ByteArray(capacity)
                (buffer as Buffer).rewind()
                buffer.get(arr)
                // 按段长度逐段跳转，检查能否找到 SOS 标记 (FF DA)
                var index = 2
                var hasSos = false
                // JPEG segments begin with 0xFF, a marker byte and a two-byte big-endian length.
                // The walk starts after the two-byte SOI at index 2 and stops at the first
                // non-0xFF byte or when fewer than four bytes remain.
                while (index + 4 <= capacity && arr[index] == (-1).toByte()) {
                    if (arr[index + 1] == (-38).toByte()) {
                        hasSos = true
                        break
                    }
                    // The length field counts itself but not the two marker bytes, hence the +2.
                    // Bytes FF E1 00 10 at index 2 move the walk to 2+16+2 = 20.
                    index += (((arr[index + 2].toInt() and 0xFF) shl 8) or
                            (arr[index + 3].toInt() and 0xFF)) + 2
                }
                // With a valid SOS the data is trusted and trimmed to the buffer limit, dropping
                // the unused capacity past it.
                if (hasSos) {
                    Arrays.copyOfRange(arr, 0, buffer.limit())
                } else {
                    // 找不到 SOS 时，从第二个 SOI 标记 (FF D8) 处截取
                    var secondSoiIndex = -1
                    var soiIndex = 2
                    // Scans byte by byte from index 2, so the SOI at index 0 is never matched and
                    // only a later one is found.
                    while (soiIndex + 1 <= capacity) {
                        if (arr[soiIndex] == (-1).toByte() && arr[soiIndex + 1] == (-40).toByte()) {
                            secondSoiIndex = soiIndex
                            break
                        }
                        soiIndex++
                    }
                    // Falls back to the full capacity-sized copy when no second SOI exists.
                    if (secondSoiIndex != -1) {
                        Arrays.copyOfRange(
                            arr, secondSoiIndex, buffer.limit()
                        )
                    } else arr
                }
            } else {
                // Copies the whole capacity, not just up to the limit, after rewinding so that get
                // starts at position 0.
                val buffer = yuvImage.q()[0].buffer
                val arr = ByteArray(buffer.capacity())
                (buffer as Buffer).rewind()
                buffer.get(arr)
                arr
            }
        val exif = entry.b
        // Exif from the entry is required; a null value throws NullPointerException here instead
        // of producing a result without metadata.
        Objects.requireNonNull(exif)
        return r1.b_2(
            jpegBytes,
            exif,
            format,
            entry.d,
            entry.e,
            entry.f,
            entry.g,
            entry.h,
        )
    }

    /**
     * Kind 20 wraps the dependency in oi.b_2, which processImageBytes expects. Any other kind
     * stores whatever dependency.c returns for CaptureSessionOnClosedNotCalledQuirk.
     */
    constructor(dependency: ad.d_2, kind: Int) {
        target = when (kind) {
            20 ->
                oi.b_2(dependency)

            else ->
                dependency.c(CaptureSessionOnClosedNotCalledQuirk::class.java)
        }
    }

    /**
     * 合并本次与上次的指针状态；按下的指针记录本次状态，其余移除。
     */
    fun mergePointerInputChanges(
        wrapper: w_2, view: AndroidComposeView
    ): bd.r_2 {
        // Holds the last stored state of each pointer that is still down, keyed by pointer id; it
        // persists across calls.
        val previousIds = target as androidx.collection.LongSparseArray<Any?>
        val pointers = wrapper.a as List<*>
        val changeList = androidx.collection.LongSparseArray<Any?>(pointers.size)
        var i = 0
        val size = pointers.size
        while (i < size) {
            val finalClass = pointers[i] as q_2
            val firstLongId = finalClass.a
            // Lookup happens before this pointer's entry is updated below, so the change compares
            // against the previous call.
            val previousPass = previousIds.get(firstLongId) as androidx.compose.ui.input.pointer.p_2?

            val previousTimeStamp: Long
            val previousPositionOnScreen: Long
            val previousPressed: Boolean
            // A pointer with no stored state is treated as newly down: its previous time and
            // position equal the current ones and previousPressed is false. For id 5 going down,
            // that gives a change from not pressed to pressed at the same spot.
            if (previousPass == null) {
                previousTimeStamp = finalClass.b
                previousPositionOnScreen = finalClass.d
                previousPressed = false
            } else {
                previousTimeStamp = previousPass.a
                previousPressed = previousPass.c
                previousPositionOnScreen = view.E(previousPass.b)
            }
            val firstLongId2 = finalClass.a

            val timeStamp = finalClass.b
            val positionOnScreen = finalClass.d
            val pressed = finalClass.e_3
            val previousPositionOnScreen2 =
                finalClass.f
            val isInitiallyConsumed = finalClass.g
            val type = finalClass.i
            val historical = finalClass.j
            val scrollDelta = finalClass.k
            // One change per incoming pointer, keyed by id; a repeated id in the list replaces the
            // earlier change.
            changeList.put(
                firstLongId2,
                androidx.compose.ui.input.pointer.o(
                    firstLongId2,
                    timeStamp,
                    positionOnScreen,
                    pressed,
                    previousPositionOnScreen2,
                    previousTimeStamp,
                    previousPositionOnScreen,
                    previousPressed,
                    isInitiallyConsumed,
                    type,
                    historical,
                    scrollDelta,
                ),
            )
            // Only pressed pointers keep state, so after a release the next event with that id is
            // again treated as a fresh down.
            val pressed1 = finalClass.e_3
            if (pressed1) {
                previousIds.put(
                    firstLongId,
                    androidx.compose.ui.input.pointer.p_2(
                        finalClass.b,
                        finalClass.c,
                        pressed1,
                    ),
                )
            } else {
                previousIds.remove(firstLongId)
            }
            i++
        }
        return bd.r_2(changeList, wrapper)
    }

    /**
     * Diagnostic callback; it only logs.
     */
    override fun d() {
        Log.d(
            "ProfileInstaller",
            "DIAGNOSTIC_PROFILE_IS_COMPRESSED",
        )
    }

    /**
     * Turns a result code into its name for logging, then forwards the code to the receiver held
     * in target.
     */
    override fun e(resultCode: Int, attachInfo: Any?) {
        val resultMessage: String?
        when (resultCode) {
            1 -> {
                resultMessage = "RESULT_INSTALL_SUCCESS"
            }

            2 -> {
                resultMessage = "RESULT_ALREADY_INSTALLED"
            }

            3 -> {
                resultMessage = "RESULT_UNSUPPORTED_ART_VERSION"
            }

            4 -> {
                resultMessage = "RESULT_NOT_WRITABLE"
            }

            5 -> {
                resultMessage = "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            }

            6 -> {
                resultMessage = "RESULT_BASELINE_PROFILE_NOT_FOUND"
            }

            7 -> {
                resultMessage = "RESULT_IO_EXCEPTION"
            }

            8 -> {
                resultMessage = "RESULT_PARSE_EXCEPTION"
            }

            10 -> {
                resultMessage = "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            }

            11 -> {
                resultMessage = "RESULT_DELETE_SKIP_FILE_SUCCESS"
            }

            else -> {
                resultMessage = ""
            }
        }
        // Codes 6, 7 and 8 are logged as errors with attachInfo as the cause; attachInfo must be a
        // Throwable or null, or the cast throws.
        if (resultCode == 6 || resultCode == 7 || resultCode == 8) {
            Log.e(
                "ProfileInstaller",
                resultMessage,
                attachInfo as Throwable?
            )
        } else {
            Log.d("ProfileInstaller", resultMessage)
        }
        // The code is forwarded unchanged, including unknown codes, which are logged with an empty
        // message.
        with((target as ProfileInstallReceiver)) {
            setResultCode(resultCode)
        }
    }

    /**
     * Picks the container from the code: 9 gives an AtomicInteger, 12 a LinkedHashMap, 14 an
     * ArrayList and 16 a MarkerOptions. Any other value gives a LongSparseArray, as used by
     * mergePointerInputChanges.
     */
    constructor(resultCode: Int) : this(
        when (resultCode) {
            9 -> {
                AtomicInteger(0)
            }

            12 -> {
                LinkedHashMap<Any?, Any?>()
            }

            14 -> {
                ArrayList<Any?>()
            }

            16 -> {
                MarkerOptions()
            }

            else -> {
                androidx.collection.LongSparseArray<Any?>()
            }
        }
    )

    /**
     * 监听蓝牙开关状态变化。
     */
    constructor(context: Context) {
        // The target is the shared transports set, so methods that read target see that set.
        target = transports
        val applicationContext = context.applicationContext
        val bluetoothAdapter =
            BluetoothAdapter.getDefaultAdapter()
        bluetoothAdapter?.isEnabled
        val filter =
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Uses the application context, so the registration is tied to the application rather than
        // to the caller's context.
        applicationContext.registerReceiver(
            VariantReceiver(this, 16),
            filter,
        )
    }

    /**
     * Builds a new gc.c_2 on every call from the Context inside target's c_2 and fresh helper
     * objects; nothing is cached.
     */
    override fun get(): Any? {
        val persistence =
            (target as com.google.android.datatransport.runtime.dagger.internal.c_2).a as Context
        val recordProvider = e0_2()
        val transportContext = com.tencent.smtt.sdk.c_2()
        return gc.c_2(
            persistence,
            recordProvider,
            transportContext,
            12,
        )
    }

    /**
     * target must be an array of c0_2; an index outside it throws ArrayIndexOutOfBoundsException.
     */
    override fun get(i: Int): androidx.compose.animation.core.a0_2 {
        return (target as Array<c0_2>)[i]
    }

    /**
     * 解析“长度-类型-数据”格式的记录，直到数据结束或到达 endIndex。
     */
    fun parseRecords(
        records: ArrayList<TypedRecord>,
        startIndex: Int,
        endIndex: Int,
    ) {
        var start = startIndex
        var recordInfo: TypedRecord?
        do {
            val data = target as ByteArray
            // Each record is a length byte, a type byte, then data; fewer than two bytes left ends
            // parsing.
            recordInfo = if (data.size - start >= 2) {
                val remaining = data[start]
                // The length is a signed byte, so zero, or any length byte of 0x80 and above (read
                // as negative), ends parsing.
                if (remaining > 0) {
                    val attributes = data[start + 1]
                    val dataStart = start + 2
                    if (dataStart < data.size) TypedRecord().apply {
                        // The data end is clamped to the last array index. For data [3,7,x,y] at
                        // start 0: length 3, type 7, dataStart 2, dataEnd 3.
                        dataEnd = start + remaining
                        if (dataEnd >= data.size) dataEnd =
                            data.size - 1
                        type = attributes.toInt()
                        length = remaining.toInt()
                        this.dataStart = dataStart
                    } else null
                } else null
            } else null
            // The next record starts length+1 bytes on; in the example that is index 4. Parsing
            // stops at the first invalid record or once start reaches endIndex.
            if (recordInfo != null) {
                start = start + recordInfo.length + 1
                records.add(recordInfo)
            }
        } while (recordInfo != null && start < endIndex)
    }

    /**
     * Removes events older than a retention window and returns the number of rows deleted.
     */
    override fun execute(): Any? {
        val store = (target as nf.c_2) as nf.g_2
        // Cutoff is the current time from store.b minus the retention length in store.d.d; with a
        // time of 10000 and a retention of 3000, rows before 7000 are removed.
        val cutoff = store.b.b() - store.d.d
        val db: SQLiteDatabase = store.a()
        db.beginTransaction()
        // endTransaction in finally commits only if setTransactionSuccessful ran; if the delete
        // throws, the transaction is rolled back.
        return try {
            val deleted = db.delete("events", "timestamp_ms < ?", arrayOf(cutoff.toString()))
            db.setTransactionSuccessful()
            deleted
        } finally {
            db.endTransaction()
        }
    }

    /**
     * 以首个 key 登记，已存在时不覆盖。
     */
    fun registerByFirstKey(keyValue: b6.k_2) {
        val keyRegister =
            target as LinkedHashMap<Long, b6.k_2>
        // Keys with an empty e list are ignored, and the first value registered for a given first
        // key stays; later ones are dropped.
        if (keyValue.e
                .isNotEmpty() && !keyRegister.containsKey(keyValue.e[0])
        ) {
            keyRegister[keyValue.e[0]] = keyValue
        }
    }

    /**
     * Logs the error, then hands it to the event handler's thread.
     */
    fun notifyAudioSinkError(audioSinkError: Exception) {
        b5.a_2.f(
            "MediaCodecAudioRenderer",
            "Audio sink error",
            audioSinkError,
        )
        val eventHandler =
            (target as d0_2).j1
        // Without a handler the error is only logged and no listener is notified.
        val handler = eventHandler.b as Handler?
        if (handler != null) {
            handler.post(
                g5.k_2(
                    eventHandler,
                    audioSinkError,
                    8,
                )
            )
        }
    }

    /**
     * Closes the image held in target when the awaited work fails; success leaves it open.
     */
    override fun onFailure(throwable: Throwable) {
        (target as s1_2).close()
    }

    override fun onSuccess(result: Any?) {
    }

    /**
     * client must be an i_2 and completion a TaskCompletionSource. The callback binder built from
     * completion is what the remote side replies through.
     */
    override fun accept(client: Any?, completion: Any?) {
        val gmsClient: com.google.android.gms.common.internal.a_2 = client as i_2
        val completionSource = completion as com.google.android.gms.tasks.TaskCompletionSource<Any?>
        val completed =
            ag.g_2(completionSource, 1)
        val service: com.google.android.gms.internal.common.a_2 = gmsClient.n() as d_2
        val request = target as ApiFeatureRequest
        // Writes the interface token, the callback binder, the request and a null binder in that
        // order; service.d then sends the parcel with call code 2.
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.c)
        val parcelFlag = gg.a_2.a
        parcel.writeStrongBinder(completed)
        gg.a_2.c(parcel, request)
        parcel.writeStrongBinder(null)
        service.d(parcel, 2)
    }

    /**
     * Runs A.a() on the source, then rethrows any error stored in C, so a recorded failure
     * surfaces to the caller.
     */
    override fun a() {
        val source = target as h5.g_2
        source.A.a()
        val error = source.C
        if (error != null) {
            throw error
        }
    }

    /**
     * Marker setters forward to the MarkerOptions in target and require the instance built with
     * code 16.
     */
    override fun b(alpha: Float) {
        (target as MarkerOptions).alpha(alpha)
    }

    override fun c(anchorU: Float, anchorV: Float) {
        (target as MarkerOptions).anchor(anchorU, anchorV)
    }

    /**
     * Positions a popup; the packed values hold x in the high 32 bits and y in the low 32 bits.
     */
    override fun f(
        anchorBounds: y3.k_2,
        windowSize: Long,
        layoutDirection: LayoutDirection,
        popupContentSize: Long,
    ): Long {
        // The offset comes from the function in target on every call, so it can change between
        // layouts.
        val offset = ((target as Function0<*>).invoke() as y3.j_2).a
        // 高 32 位为 x，低 32 位为 y
        return (com.google.android.gms.internal.mlkit_vision_common.m.b(
            anchorBounds.a + (offset shr 32).toInt(),
            (popupContentSize shr 32).toInt(),
            (windowSize shr 32).toInt(),
            layoutDirection == LayoutDirection.Ltr,
        ).toLong() shl 32) or (com.google.android.gms.internal.mlkit_vision_common.m.b(
            anchorBounds.b + (offset and 0xffffffffL).toInt(),
            (popupContentSize and 0xffffffffL).toInt(),
            (windowSize and 0xffffffffL).toInt(),
            true,
        ).toLong() and 0xffffffffL)
    }

    override fun g(sequence: CharSequence, start: Int, end: Int, glyph: m4.w_2): Boolean {
        // A match sets bit value 4 and keeps the low two bits but clears any other bits; c = 1
        // becomes 5, c = 9 becomes 5. It returns false on a match and true otherwise.
        if (TextUtils.equals(sequence.subSequence(start, end), target as String)) {
            // 标记为排除项
            glyph.c = (glyph.c and 3) or 4
            return false
        }
        return true
    }

    override fun h(enabled: Boolean) {}

    override fun i(zIndex: Float) {
        (target as MarkerOptions).zIndex(zIndex)
    }

    override fun j(descriptor: BitmapDescriptor) {
        (target as MarkerOptions).icon(descriptor)
    }

    override fun k(enabled: Boolean) {
        (target as MarkerOptions).infoWindowEnable(enabled)
    }

    override fun l(draggable: Boolean) {
        (target as MarkerOptions).draggable(draggable)
    }

    override fun m(flat: Boolean) {
        (target as MarkerOptions).setFlat(flat)
    }

    /**
     * Binds the completer to the chain in target; a second attach fails checkState with
     * IllegalStateException.
     */
    override fun attachCompleter(completer: androidx.concurrent.futures.FutureCompleter<Any?>): Any {
        val chain = target as l1.FutureChain
        Preconditions.checkState(chain.completer == null, "The result can only set once!")
        chain.completer = completer
        return "FutureChain[$chain]"
    }

    override fun o(title: String) {
        (target as MarkerOptions).title(title)
    }

    override fun p(position: LatLng) {
        (target as MarkerOptions).position(position)
    }

    /**
     * Returns this holder itself.
     */
    override fun q(): Any {
        return this
    }

    override fun r(angle: Float) {
        (target as MarkerOptions).rotateAngle(angle)
    }

    override fun s(snippet: String) {
        (target as MarkerOptions).snippet(snippet)
    }

    override fun setVisible(visible: Boolean) {
        (target as MarkerOptions).visible(visible)
    }

    /**
     * 按图像格式生成结果包，结束后关闭原图像。
     */
    @Throws(Exception::class)
    fun convertImageProxy(input: Any?): Any? {
        // request.a holds the image proxy, whose format in c selects the path.
        val request = input as i1.b_2
        val proxyRequest = request.a
        // Format 35 goes to toJpegResult, while 256 and 4101 go to processImageBytes; any other
        // format throws. In every case finally closes the source image, so it must not be used
        // after this call.
        return try {
            val format = proxyRequest.c
            when (format) {
                35 -> {
                    toJpegResult(request)
                }

                256, 4101 -> {
                    processImageBytes(request, format)
                }

                else -> {
                    throw IllegalArgumentException("Unexpected format: $format")
                }
            }
        } finally {
            (proxyRequest.a as s1_2).close()
        }
    }
}
