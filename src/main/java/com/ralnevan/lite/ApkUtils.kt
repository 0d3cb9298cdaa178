/*
 * Collects unrelated helpers behind one class that implements many interfaces: finding native
 * libraries inside the installed base and split APKs, printing log lines to stdout, writing GIF
 * drawable bytes to a file, creating KeyPairGenerator instances and parsing the first line of a
 * stream. getApkPaths supplies the APK list (base first, then splits), and findLibraryEntry and
 * findLibraryAbis open each APK as a ZipFile and scan its entries. The logging overrides all route
 * into the static log with a level string. ensureInstance lazily creates the single shared
 * instance.
 */
package com.ralnevan.lite

import a0.Logger2
import ai.calvalia.friend.audio.AudioRouteManager
import android.content.Context
import android.graphics.Path
import android.net.Uri
import android.util.Log
import androidx.compose.ui.text.font.x_2
import b5.RtspConstants
import c5.SourceInputStream
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.engine.Resource
import com.google.crypto.tink.shaded.protobuf.a0_2
import com.google.mlkit.common.sdkinternal.a_2
import com.google.mlkit.common.sdkinternal.b_2
import com.tencent.smtt.sdk.w_2
import hd.ByteBufferFiles
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.security.KeyPairGenerator
import java.security.Provider
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.HashSet
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import kg.RequestFailureListener
import mk.CameraFrameListener
import pc.DataResourceEncoder
import pc.EncodeOptions
import wh.KeyPairGeneratorProvider
import x5.StreamParser
import yh.ComponentDependencies
import yh.ComponentInstanceFactory
import zc.FrameSequenceLoader
import zc.GifImageDrawable

class ApkUtils : Logger2, x_2, RequestFailureListener, ComponentInstanceFactory, StreamParser, CameraFrameListener, a0_2,
    KeyPairGeneratorProvider, DataResourceEncoder {
    companion object {
        /**
         * Volatile so a thread that sees a non-null value in the unlocked check of ensureInstance
         * also sees the fully built object.
         */
        @JvmField
        @Volatile
        var instance: ApkUtils? = null

        @JvmStatic
        fun ensureInstance() {
            // Double-checked locking: the outer test skips the lock once the instance exists, and
            // the inner test stops two threads that both passed the outer test from each creating
            // one.
            if (instance == null) {
                synchronized(ApkUtils::class.java) {
                    if (instance == null) {
                        instance = ApkUtils()
                    }
                }
            }
        }

        /**
         * APKs are searched in getApkPaths order, and within an APK abis are tried in array order,
         * so the first match wins; with abis ["arm64-v8a", "armeabi-v7a"] both present, arm64-v8a
         * is returned. On a match the open ZipFile goes into the returned object and is not closed
         * here, so the caller owns closing it; null means no APK held the library or none could be
         * opened.
         */
        @JvmStatic
        fun findLibraryEntry(c: Context, abis: Array<String>, fileName: String, logger: AudioRouteManager): w_2? {
            // Search the base APK and all split APKs
            val apkPaths = getApkPaths(c)

            for (apkPath in apkPaths) {
                var zipFile: ZipFile? = null

                // Try opening the APK (mode 1 = ZipFile.OPEN_READ) up to 5 times
                for (_md in 0 until 5) {
                    try {
                        // IOException is swallowed on each of up to five attempts; if all fail,
                        // zipFile stays null and the APK is skipped.
                        zipFile = ZipFile(File(apkPath), 1)
                        break
                    } catch (_: IOException) {}
                }

                if (zipFile == null) {
                    continue
                }

                // Find library in APK
                for (_md in 0 until 5) {
                    for (abi in abis) {
                        // Example: abi "x86" and fileName "libfoo.so" give "lib/x86/libfoo.so" on
                        // Android, where the separator is '/'.
                        val libPath = "lib" + File.separatorChar + abi + File.separatorChar + fileName
                        logger.log("Looking for %s in APK %s...", libPath, apkPath)
                        val entry: ZipEntry? = zipFile.getEntry(libPath)
                        if (entry != null) {
                            return w_2().apply {
                                a = zipFile
                                b = entry
                            }
                        }
                    }
                }

                // Reached only when no abi matched in this APK, so only unused archives are
                // closed.
                closeQuietly(zipFile)
            }

            return null
        }

        @JvmStatic
        fun findLibraryAbis(context: Context, fileName: String): Array<String> {
            val apkPaths = getApkPaths(context)
            // Group 1 captures exactly one path segment between "lib/" and fileName; the entry
            // "lib/x86/libfoo.so" yields "x86", while a nested "lib/a/b/libfoo.so" does not match.
            val pattern = Pattern.compile("lib" + File.separatorChar + "([^\\" + File.separatorChar + "]*)" + File.separatorChar + fileName)
            // A set, so an ABI found in both the base and a split APK is listed once; the order of
            // the returned array is not defined.
            val abis = HashSet<String>()
            for (apkPath in apkPaths) {
                val zipFile: ZipFile
                try {
                    // Unlike findLibraryEntry, each APK gets only one open attempt before being
                    // skipped.
                    zipFile = ZipFile(File(apkPath), 1)
                } catch (_: IOException) {
                    continue
                }
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val matcher = pattern.matcher(entries.nextElement().name)
                    if (matcher.matches()) {
                        abis.add(matcher.group(1))
                    }
                }
                closeQuietly(zipFile)
            }
            return abis.toTypedArray()
        }

        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            // A null argument is ignored, and a failure to close is suppressed, so callers can use
            // this on cleanup paths without handling errors.
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (_: IOException) {}
            }
        }

        // Create linePath given start and end position
        @JvmStatic
        fun createLinePath(
            start_x: Float,
            start_y: Float,
            end_x: Float,
            end_y: Float,
        ): Path {
            return Path().apply {
                moveTo(start_x, start_y)
                lineTo(end_x, end_y)
            }
        }

        // Prints "[time][level][tag] message" to stdout, followed by the stack trace if present
        @JvmStatic
        fun log(level: String, tag: String, message: String, cause: Throwable?) {
            // ISO_INSTANT formats the current moment as a UTC timestamp in ISO-8601 form.
            val formatter = DateTimeFormatter.ISO_INSTANT
            val line = "[" + formatter.format(Instant.now()) + "][" + level + "][" + tag + "] " + message
            if (cause == null) {
                println(line)
                return
            }
            println(line)
            // printStackTrace writes to stderr while the line goes to stdout, so the two can
            // appear interleaved or split in captured output.
            cause.printStackTrace()
        }

        @JvmStatic
        fun getApkPaths(context: Context): Array<String> {
            val applicationInfo = context.applicationInfo
            val splitApplicationPaths = applicationInfo.splitSourceDirs

            // splitSourceDirs is null when the app has no splits. With two splits the result has
            // three entries: sourceDir at index 0, then the splits in their original order.
            return if (splitApplicationPaths.isNullOrEmpty()) {
                arrayOf(applicationInfo.sourceDir)
            } else {
                Array(splitApplicationPaths.size + 1) { index ->
                    if (index == 0) applicationInfo.sourceDir else splitApplicationPaths[index - 1]
                }
            }
        }
    }

    override fun onFailure(e: Exception) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", e)
    }

    override fun getEncodeStrategy(options: EncodeOptions): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }
    override fun w(tag: String, message: String, throwable: Throwable?) {
        log("WARN", tag, message, throwable)
    }
    override fun d(tag: String, message: String) {
        log("DEBUG", tag, message, null)
    }

    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        // data must be a Resource whose get() returns a GifImageDrawable; any other type throws
        // ClassCastException, which the catch below does not handle.
        val drawable = (data as Resource<*>).get() as GifImageDrawable

        // asReadOnlyBuffer shares the bytes but has its own position, so writing the file does not
        // move the decoder's buffer.
        try {
            // Get data to write
            val buffer = (drawable.state.frameLoader as FrameSequenceLoader).decoder.rawData.asReadOnlyBuffer()

            // Write
            ByteBufferFiles.write(buffer, file)
        } catch (e: IOException) {
            // Only an IOException gives false; the warning is logged only when the GifEncoder tag
            // is enabled at WARN.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            return false
        }
        return true
    }
    override fun createInstance(algorithm: String, provider: Provider?): Any {
        // don't specify provider, general case
        if (provider == null) {
            // With no provider, the platform picks the first registered provider that supports the
            // algorithm.
            return KeyPairGenerator.getInstance(algorithm)
        }
        return KeyPairGenerator.getInstance(algorithm, provider)
    }

    override fun parse(uri: Uri, stream: SourceInputStream): Any {
        // Only the first line of the stream is read and parsed; the reader is not closed here.
        return RtspConstants.parse(BufferedReader(InputStreamReader(stream)).readLine())
    }
    override fun e(tag: String, message: String, throwable: Throwable?) {
        log("ERROR", tag, message, throwable)
    }

    /**
     * Reports every tag as loggable, so all levels reach log.
     */
    fun isLoggable(tag: String): Boolean {
        return true
    }

    override fun i(tag: String, message: String) {
        log("INFO", tag, message, null)
    }

    override fun create(p: ComponentDependencies): Any {
        p.get(a_2::class.java)
        return b_2(0)
    }

    override fun onFrameCaptured(frame: com.ss.android.ttvecamera.w_2) {
    }
}
