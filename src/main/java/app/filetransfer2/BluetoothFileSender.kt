/*
 * Collects several unrelated callback implementations on one stateless class. Permission checks go
 * straight to PermissionUtils, and media extractor and retriever setup read from an
 * AssetFileDescriptor region. Other callbacks look up a path in a SQLite table, latch a start time
 * on ElapsedClock, and filter for null or NetworkInfo. The main data path is accept, which sends
 * one byte chunk over Bluetooth. Each call of accept reads the connection flag, the file write
 * characteristic and gatt from BlueManager's shared state, sets the characteristic's value, then
 * writes it, retrying while the link stays up.
 */
package app.filetransfer2

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.database.sqlite.SQLiteDatabase
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.net.NetworkInfo
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import androidx.camera.video.internal.encoder.EncodeException
import androidx.camera.video.internal.encoder.h_2
import androidx.camera.video.internal.encoder.m
import androidx.camera.video.internal.encoder.o

import app.bluetooth.BlueManager
import app.filetransfer.LogConfig
import app.measure.callback.ResultCallback

import clock.ElapsedClock

import com.bumptech.glide.load.resource.bitmap.MediaInitializer
import com.google.android.gms.internal.mlkit_vision_common.a8_2
import com.tencent.smtt.export.external.interfaces.l_2

import listener.DataListener

import netutil.Filter

import timing.StartTimeRecorder

import transfer.PermissionChecker
import transfer.PermissionUtils

class BluetoothFileSender : m, DataListener, MediaInitializer, l_2, PermissionChecker, ResultCallback,
    Filter, com.google.crypto.tink.shaded.protobuf.a0_2, StartTimeRecorder {
    /**
     * Left empty, like c, d, e and m; calls through these overrides have no effect.
     */
    override fun b(config: o?) {
    }

    override fun c() {
    }

    override fun d() {
    }

    override fun e(data: h_2?) {
    }

    /**
     * Both permission checks pass their arguments unchanged to PermissionUtils and return its
     * result as is.
     */
    override fun checkPermissionWithFlag(context: Context?, permission: String?, checkAppOps: Boolean): Int {
        return PermissionUtils.checkPermissionWithFlag(context, permission, checkAppOps);
    }

    override fun checkPermission(context: Context?, permission: String?): Int {
        return PermissionUtils.checkPermission(context, permission);
    }

    /**
     * The cast throws ClassCastException for anything other than an AssetFileDescriptor. Passing
     * startOffset and length limits the extractor to the region the descriptor covers rather than
     * the whole underlying file, which matters for assets packed inside a larger file.
     */
    override fun initializeExtractor(extractor: MediaExtractor, dataSource: Any?) {
        dataSource as AssetFileDescriptor
        extractor.setDataSource(dataSource.fileDescriptor, dataSource.startOffset, dataSource.length)
    }

    /**
     * Returns true when the duplicatelog table has at least one row whose path equals filePath. A
     * null database or a null or empty path gives false without querying. The path is bound as a
     * selection argument, so it is matched literally. Any throwable from the query or cursor is
     * caught and counted as zero rows, so errors also yield false.
     */
    fun hasDuplicateLog(db: SQLiteDatabase?, filePath: String?): Boolean {
        if (db == null || TextUtils.isEmpty(filePath)) {
            return false
        }
        val count = try {
            val cursor = db.query("duplicatelog", null, "path=?", arrayOf<String?>(filePath), null, null, null)
            val caches = cursor.count
            cursor.close()
            caches
        } catch (e: Throwable) {
            a8_2.d(e)
            0
        }
        return count > 0
    }


    /**
     * Same region-limited setup as initializeExtractor, applied to a MediaMetadataRetriever, with
     * the same AssetFileDescriptor precondition on dataSource.
     */
    override fun initializeRetriever(retriever: MediaMetadataRetriever, dataSource: Any?) {
        dataSource as AssetFileDescriptor;
        retriever.setDataSource(dataSource.fileDescriptor, dataSource.startOffset, dataSource.length)
    }

    override fun m(error: EncodeException?) {
    }

    /**
     * Sends one chunk over the file write characteristic; data must be a ByteArray or the cast
     * throws. The first-byte log is only built for non-empty arrays, since data[0] would throw on
     * empty input. Retries block the calling thread.
     */
    override fun accept(data: Any?) {
        var data = data as ByteArray;
        if (data.isNotEmpty()) {
            val logMsg = "transfer file, transferData, first byte: ${data[0]}"
            val holder = LogConfig.getHolder()
            if (holder != null) {
                holder.logDebug(" $logMsg")
            } else {
                Log.d("", logMsg)
            }
        } else {
            val logMsg = "transfer file, transferData, data is empty"
            val holder = LogConfig.getHolder()
            if (holder != null) {
                holder.logDebug(" $logMsg")
            } else {
                Log.d("", logMsg)
            }
        }

        LogConfig.debug("sendFileTask data content.length:" + data.size)
        // With no connection or no characteristic in BlueManager, the chunk is logged and dropped;
        // nothing is queued for later.
        if (!BlueManager.isDeviceConnected) {
            LogConfig.error("sendFileTask() isDeviceConnected =false. return ")
            return
        }
        val fileWriteCharacteristic = BlueManager.fileWriteCharacteristic
        if (fileWriteCharacteristic == null) {
            LogConfig.error("mFileWriteCharact==false. return ")
            return
        }
        // The value must be stored on the characteristic first, because writeCharacteristic sends
        // whatever value the characteristic currently holds.
        fileWriteCharacteristic.setValue(data);
        val gatt = BlueManager.gatt
        if (gatt == null) {
            return
        }

        // A false result means the write could not be started, for example while another GATT
        // operation is still pending.
        val writeState = gatt.writeCharacteristic(
            BlueManager.fileWriteCharacteristic
        )
        LogConfig.debug("WriteCharacteristic(mFileWriteCharact):writeState=" + writeState)
        if (writeState == false) {
            var try_times = 0
            val max_write_times = 10;
            // The post-increment check allows exactly 10 retries (try_times is 0 to 9 when
            // compared), so with 500 ms sleeps the thread can block about 5 s. The loop stops
            // early on the first successful retry or as soon as the device is reported
            // disconnected. If all 10 fail, the method just returns.
            while (try_times++ < max_write_times) {
                Thread.sleep(500)
                if (BlueManager.isDeviceConnected) {
                    val writeState_new = gatt.writeCharacteristic(
                        BlueManager.fileWriteCharacteristic
                    )
                    val logMsg =
                        "writeCharacteristic(mFileWriteCharact) writeState=false. try ${try_times} times. new_writeState=${writeState_new}"
                    val holder = LogConfig.getHolder()
                    if (holder != null) {
                        holder.logDebug(" $logMsg")
                    } else {
                        Log.d("", logMsg)
                    }
                    if (!(writeState_new == false)) {
                        break
                    }
                } else {
                    val logMsg =
                        "mFileWriteCharact():writeState=false. isDeviceConnected==false"
                    val holder = LogConfig.getHolder()
                    if (holder != null) {
                        holder.logError(" $logMsg")
                    } else {
                        Log.e("", logMsg)
                    }
                    break
                }
            }
        }

    }

    /**
     * Records ElapsedClock's start time once. initLock serializes whole calls, so two threads
     * cannot both pass the started check. stateLock guards the started and startTime pair, and
     * both are set together so no reader sees started without startTime. Returning inside
     * synchronized still releases both locks.
     */
    override fun recordStartTime() {
        synchronized(ElapsedClock.initLock) {
            val lock = ElapsedClock.stateLock
            synchronized(lock) {
                if (ElapsedClock.started) {
                    return
                }
            }
            val millis = ElapsedClock.elapsedTimeMillis()
            synchronized(lock) {
                SystemClock.elapsedRealtime();
                ElapsedClock.startTime = millis
                ElapsedClock.started = true
            }
        }
    }

    /**
     * Accepts null as well as any NetworkInfo; every other object is rejected.
     */
    override fun test(obj: Any?): Boolean {
        return obj is NetworkInfo || obj == null
    }


}
