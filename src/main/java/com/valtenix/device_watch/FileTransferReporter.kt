/*
 * Forwards OTA and watch-face transfer outcomes to the plugin as events, logging each one first.
 * Version results and download results share the "otaNetwork" event. Watch-face failures from the
 * SDK and from the watchdog share "watchFaceSendingError".
 */
package com.valtenix.device_watch

import io.reactivex.rxjava3.exceptions.AppLog

class FileTransferReporter(val plugin: DeviceWatchPlugin) : ota.VersionResultListener {
    /** The OTA version query's result, as an "otaNetwork" event. */
    override fun onVersionResult(result: Map<String, Any?>) {
        plugin.sendEvent("otaNetwork", result)
    }

    fun reportOtaDownloadResult(resultCode: Int, filePath: String) {
        AppLog.info("DeviceWatchPlugin", "⬇️ OTA download result: code=$resultCode, path=$filePath")
        // The version result map is forwarded unchanged, so this action key is what marks a
        // download result on the same event.
        plugin.sendEvent(
            "otaNetwork", mapOf(
                "action" to "downloadResult",
                "resultCode" to resultCode,
                "filePath" to filePath
            )
        )
    }

    fun reportWatchFaceSendingAborted() {
        AppLog.info("DeviceWatchPlugin", "🎨 Watch face file sending aborted")
        plugin.sendEvent("watchFaceSendingAborted", mapOf("aborted" to true))
    }

    fun reportWatchFaceSendingError(errCode: Int, errMsg: String?) {
        AppLog.warn(
            "DeviceWatchPlugin",
            "🎨 Watch face file sending error: errCode=$errCode, errMsg=${errMsg ?: ""}"
        )
        // A null errMsg is sent as an empty string, so the payload always carries a string
        // message.
        plugin.sendEvent(
            "watchFaceSendingError",
            mapOf("errCode" to errCode, "errMsg" to (errMsg ?: ""))
        )
    }

    /** The file-send watchdog fired while a watch face was being sent: reported as a timeout. */
    fun handleWatchdogTimeout() {
        val timeout = com.lormeza.syncservice.sdk.beans.sendfile.`SendFileBean$ERROR_CODE`.AEM_PROTOCOL_ERR_TIMEOUT
        // The enum constant's ordinal becomes errCode and its name becomes errMsg, giving the same
        // event shape as SDK-reported errors.
        reportWatchFaceSendingError(timeout.ordinal, timeout.name)
    }
}
