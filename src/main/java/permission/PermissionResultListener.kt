/*
 * Replies to a waiting Flutter method call with whether the requested permission was granted, once
 * Android reports the result.
 */
package permission

import android.app.Activity
import android.content.pm.PackageManager
import io.flutter.plugin.common.PluginRegistry
import oj.PendingResult

class PermissionResultListener : PluginRegistry.RequestPermissionsResultListener {
    var pendingResult: PendingResult? = null
    var activity: Activity? = null

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        // Only answer the permission request this listener started
        if (requestCode == 1001) {
            val result = pendingResult
            if (result != null) {
                // Only the first permission's result counts; an empty array, as from a cancelled
                // request, is treated as denied.
                val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                result.methodResult.success(granted)
                // Clearing the field makes a later callback with code 1001 return false instead of
                // replying to the same call twice.
                pendingResult = null
                return true
            }
        }
        return false
    }
}
