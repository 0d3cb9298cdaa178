/*
 * Pairs an app's version name and code; @Keep stops shrinkers from removing it.
 */
package ai.calvalia.friend.core.common.utils

import androidx.annotation.Keep

@Keep
data class AppVersionInfo(
    val versionName: String,
    val versionCode: Int
)
