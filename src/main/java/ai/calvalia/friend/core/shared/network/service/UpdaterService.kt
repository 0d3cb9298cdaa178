/*
 * Asks the update API for the newest version and identifies the app by its package name.
 */
package ai.calvalia.friend.core.shared.network.service

import ai.calvalia.friend.core.common.utils.AppUtils2

object UpdaterService {
    private val api: UpdaterApi by lazy { NetworkModule.updaterApi }
    
    suspend fun fetchLatestVersion(code: Int, channel: String): ServiceResult {
        return CallChecker.check {
            // This runs inside the block, so errors become a failed result. With no application,
            // the platform code is empty.
            val app = AppUtils2.application
            val platformCode = app?.packageName ?: ""
            api.latestVersion(
                versionCode = code,
                platformCode = platformCode,
                updateChannel = channel,
            )
        }
    }
}
