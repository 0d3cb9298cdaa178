/*
 * Downloads a URL to a destination folder and file name through an HTTP service built with
 * ApiClientBuilder. downloadFile logs its inputs, checks three permissions, splits the URL, tells
 * the listener the download started, builds the client and hands the service call's result to a
 * DeviceInfo holding the listener and destination. Log output goes to LogConfig.logger when one is
 * set, otherwise to Logcat under the tag NetworkUtil.
 */
package app.network2

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import app.filetransfer.LogConfig
import download.DeviceInfo
import java.util.Objects

object NetworkUtil {
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.INTERNET,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun log(logMsg: String) {
        val logger = LogConfig.logger
        if (logger != null) {
            logger.debug(" NetworkUtil $logMsg")
        } else {
            Log.d("NetworkUtil", logMsg)
        }
    }

    private fun loge(logMsg: String) {
        val logger = LogConfig.logger
        if (logger != null) {
            logger.error(" NetworkUtil $logMsg")
        } else {
            Log.e("NetworkUtil", logMsg)
        }
    }

    fun downloadFile(
        application: Application,
        url: String,
        dstFilePath: String,
        dstFileName: String,
        listener: ApiCallback
    ) {
        log("downloadFile, url:$url, dstFilePath:$dstFilePath, dstFileName:$dstFileName, listener:$listener, context: ${application}")
        // Covers all three permissions; a missing one is only logged, and the download goes ahead
        // anyway.
        for (i in 0..2) {
            if (application.let {
                    ContextCompat.checkSelfPermission(
                        it,
                        REQUIRED_PERMISSIONS[i]
                    )
                } != PackageManager.PERMISSION_GRANTED) {
                loge("downloadFile, not all permission of internet and read/write storage permitted, please check it")
            }
        }

        // Splits at the last slash: "x/y/app.bin" gives base "x/y/" and name "app.bin"; with no
        // slash the index is 0, so base is empty and name is the whole string.
        val index = url.lastIndexOf("/") + 1
        val baseUrl = url.substring(0, index)
        val name = url.substring(index)
        // An exception from onStart is logged and swallowed so the download still starts.
        try {
            listener.onStart()
        } catch (e: Exception) {
            loge("downloadFile, onStart failed, e:${e.message}")
        }

        val builder = ApiClientBuilder()
        builder.retrofit.b(baseUrl)
        // The built OkHttp client is set on the Retrofit builder before c() builds it, so the
        // service uses this client.
        val client = builder.okHttpBuilder.build()
        Objects.requireNonNull(client, "client == null")
        builder.retrofit.a = client
        val service = builder.retrofit.c().b(UpgradeService::class.java)
        service.download(url)
            .h(DeviceInfo(listener, dstFilePath, dstFileName))
    }
}
