/*
 * Packs a target, up to three arguments and an integer kind into a Runnable, so a call can be
 * built now and made later. run() switches on kind and casts the stored values to the types that
 * branch expects, so a mismatch throws ClassCastException when the runnable runs, not when it is
 * built. The kinds cover an image-capture call with a saved-image callback, WebView client
 * callbacks, event and method-channel errors, renderer processing that settles a FutureCompleter,
 * saving a downloaded response body to a file, and camera capture callbacks. Any kind not listed
 * falls through to a MethodChannel.Result error.
 */
package androidx.camera.core

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.net.http.SslError
import android.os.Message
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.camera.camera2.internal.p_2
import androidx.concurrent.futures.FutureCompleter
import app.filetransfer.LogConfig
import dualrenderer.DualTextureRenderer
import events.EventHandler
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.concurrent.Executor
import app.network2.ApiCallback
import okhttp3.ResponseBody
import renderer.TextureRenderer
import retrofit2.Response

/** Runs one of several deferred calls, selected by [kind]. */
class DispatchRunnable : Runnable {

    /**
     * firstArg, secondArg and thirdArg are the positional arguments of the selected call; their
     * types depend entirely on kind.
     */
    val firstArg: Any?
    val kind: Int
    val secondArg: Any?
    val target: Any?
    val thirdArg: Any?

    constructor(renderer: TextureRenderer, arg: DynamicRange, completer: FutureCompleter<Any?>) : this(
        renderer,
        arg,
        Collections.EMPTY_MAP,
        completer,
        6,
    )

    /**
     * Like the TextureRenderer constructor above, this fills secondArg with an empty map that the
     * branch never reads and puts the completer third; kind 8 selects the DualTextureRenderer
     * branch.
     */
    constructor(renderer: DualTextureRenderer, arg: DynamicRange, completer: FutureCompleter<Any?>) : this(
        renderer,
        arg,
        Collections.EMPTY_MAP,
        completer,
        8,
    )

    /**
     * Each branch casts the fields to fixed types, so the constructor call must match the kind.
     * Results are delivered through the callbacks or completers passed in and are never returned.
     */
    override fun run() {
        when (kind) {
            // Kind 0 forwards the output options, executor and saved-image callback to M on the
            // m1_2 target.
            0 -> (target as m1_2).M(
                firstArg as ImageCapture.OutputFileOptions,
                secondArg as Executor,
                thirdArg as ImageCapture.OnImageSavedCallback
            )
            // Kinds 1 to 4 call static helpers of WebViewClientImpl, passing the client itself
            // first, then the WebView and two callback-specific values.
            1 -> WebViewClientProxyApi.WebViewClientImpl.j(
                target as WebViewClientProxyApi.WebViewClientImpl,
                firstArg as WebView,
                secondArg as Message,
                thirdArg as Message
            )
            2 -> WebViewClientProxyApi.WebViewClientImpl.e(
                target as WebViewClientProxyApi.WebViewClientImpl,
                firstArg as WebView,
                secondArg as SslErrorHandler,
                thirdArg as SslError
            )
            3 -> WebViewClientProxyApi.WebViewClientImpl.m(
                target as WebViewClientProxyApi.WebViewClientImpl,
                firstArg as WebView,
                secondArg as WebResourceRequest,
                thirdArg as WebResourceError
            )
            4 -> WebViewClientProxyApi.WebViewClientImpl.h(
                target as WebViewClientProxyApi.WebViewClientImpl,
                firstArg as WebView,
                secondArg as WebResourceRequest,
                thirdArg as WebResourceResponse
            )
            // Kind 5 reports an error to the handler's sink, taking the code, message and details
            // from the three arguments.
            5 -> (target as EventHandler).sink.error(
                firstArg as String,
                secondArg as String,
                thirdArg
            )
            // A RuntimeException from processing completes the future exceptionally instead of
            // escaping run(); on success the future completes with null.
            6 -> {
                val completer = thirdArg as FutureCompleter<Any?>
                try {
                    (target as TextureRenderer).delegate.process(firstArg as DynamicRange)
                    completer.set(null)
                } catch (t: RuntimeException) {
                    completer.setException(t)
                }
            }
            // Kind 7 writes the response body to directory/fileName and reports through the
            // ApiCallback. It calls onFailure for an empty body, a failed mkdirs or a write error,
            // and onSuccess with the absolute path otherwise.
            7 -> {
                val wrapper = target as Response<*>
                val directory = firstArg as String
                val fileName = secondArg as String
                val callback = thirdArg as ApiCallback
                val response = wrapper.body() as ResponseBody
                val fileLength = response.contentLength()
                // Only a length of exactly 0 is rejected; OkHttp reports -1 when the length is
                // unknown, and that case continues into the copy.
                if (fileLength == 0L) {
                    val logger = LogConfig.logger
                    if (logger != null) {
                        logger.error(" NetworkUtil saveDownloadedFile, body length is 0")
                    } else {
                        Log.e("NetworkUtil", "saveDownloadedFile, body length is 0")
                    }
                    callback.onFailure("file length is 0")
                    return
                }
                var stream: InputStream? = null
                var outputStream: OutputStream? = null
                try {
                    val folder = File(directory)
                    // The folder is created when it is missing or when the path is not a
                    // directory. The early return still runs the finally block, where both streams
                    // are still null.
                    if (!folder.exists() || !folder.isDirectory) {
                        if (!folder.mkdirs()) {
                            val logger = LogConfig.logger
                            if (logger != null) {
                                logger.error(" NetworkUtil saveDownloadedFile, mkdirs failed")
                            } else {
                                Log.e("NetworkUtil", "saveDownloadedFile, mkdirs failed")
                            }
                            callback.onFailure("create folder failed")
                            return
                        }
                    }
                    val dest = File(folder, fileName)
                    // Copies in 4096-byte chunks until read returns -1, logging the running total
                    // after each chunk.
                    val buffer = ByteArray(4096)
                    stream = response.byteStream()
                    outputStream = FileOutputStream(dest)
                    var downloadedBytes = 0L
                    while (true) {
                        val count = stream.read(buffer)
                        if (count == -1) {
                            break
                        }
                        outputStream.write(buffer, 0, count)
                        downloadedBytes += count.toLong()
                        val message = "saveDownloadedFile, file download: $downloadedBytes of $fileLength"
                        val logger = LogConfig.logger
                        if (logger != null) {
                            logger.debug(" NetworkUtil $message")
                        } else {
                            Log.d("NetworkUtil", message)
                        }
                        // Progress is a whole percentage: 2048 of 4096 bytes gives 2048 * 100 /
                        // 4096 = 50. It is passed to onErrorCode only when the length is positive.
                        // An exception from that callback is logged and the copy continues.
                        val progress = ((downloadedBytes * 100) / fileLength).toInt()
                        if (fileLength > 0) try {
                            callback.onErrorCode(progress)
                        } catch (t: Exception) {
                            val failure = "saveDownloadedFile, call onProgress failed, e:${t.message}"
                            val failureLogger = LogConfig.logger
                            if (failureLogger != null) {
                                failureLogger.error(" NetworkUtil $failure")
                            } else {
                                Log.e("NetworkUtil", failure)
                            }
                        }
                    }
                    outputStream.flush()
                } catch (t: Exception) {
                    val failure = "saveDownloadedFile, write file failed, e:${t.message}"
                    val logger = LogConfig.logger
                    if (logger != null) {
                        logger.error(" NetworkUtil $failure")
                    } else {
                        Log.e("NetworkUtil", failure)
                    }
                    // The partial file is deleted only if the output stream was opened, which
                    // means the file had been created.
                    if (outputStream != null) {
                        File(directory, fileName).delete()
                    }
                    callback.onFailure("save file failed")
                    return
                } finally {
                    // Close failures are ignored, so a failure closing one stream cannot skip
                    // closing the other or replace the reported result.
                    try {
                        stream?.close()
                    } catch (t: Exception) {
                    }
                    try {
                        outputStream?.close()
                    } catch (t: Exception) {
                    }
                }
                // Reached only after the copy and flush completed without an exception.
                callback.onSuccess(File(directory, fileName).absolutePath)
            }
            8 -> {
                val completer = thirdArg as FutureCompleter<Any?>
                try {
                    (target as DualTextureRenderer).delegate.process(firstArg as DynamicRange)
                    completer.set(null)
                } catch (t: RuntimeException) {
                    completer.setException(t)
                }
            }
            // Kinds 9 to 11 forward completed, progressed and failed capture events to the capture
            // callback held in p_2.b.
            9 -> ((target as p_2).b as CameraCaptureSession.CaptureCallback).onCaptureCompleted(
                firstArg as CameraCaptureSession,
                secondArg as CaptureRequest,
                thirdArg as TotalCaptureResult,
            )
            10 -> ((target as p_2).b as CameraCaptureSession.CaptureCallback).onCaptureProgressed(
                firstArg as CameraCaptureSession,
                secondArg as CaptureRequest,
                thirdArg as CaptureResult,
            )
            11 -> ((target as p_2).b as CameraCaptureSession.CaptureCallback).onCaptureFailed(
                firstArg as CameraCaptureSession,
                secondArg as CaptureRequest,
                thirdArg as CaptureFailure,
            )
            else -> (target as MethodChannel.Result).error(
                firstArg as String,
                secondArg as String,
                thirdArg
            )
        }
    }

    /**
     * Stores the values as given. kind comes last so the typed constructors can delegate with a
     * fixed kind.
     */
    constructor(target: Any?, firstArg: Any?, secondArg: Any?, thirdArg: Any?, kind: Int) {
        this.target = target
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.kind = kind
    }
}
