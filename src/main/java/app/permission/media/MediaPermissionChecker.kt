/*
 * Chooses which storage or media permissions to check or request, based on the version given at
 * construction. Version 0 uses the read and write external storage pair, and version 1 uses read
 * external storage plus optional media location. Any other version builds a list of media
 * permissions from the requestType bit flags. C either passes the list to onGranted on the
 * listener held in permissionsUtils.g, or passes it to f0_2.D with request code 3001. p returns
 * Authorized or Denied, and s returns the location result. No state is kept other than version.
 */
package app.permission.media

import android.app.Application
import android.content.Context
import androidx.appcompat.widget.c3_2
import androidx.camera.video.internal.encoder.f0_2
import app.permission.PermissionListener
import com.fluttercandies.photo_manager.core.entity.PermissionResult

/**
 * Each override branches on version, and every value other than 0 and 1 shares the media-type
 * branch.
 */
class MediaPermissionChecker(val version: Int) : f0_2() {
    override fun C(
        permissionsUtils: c3_2,
        context: Context,
        requestType: Int,
        needLocationPermission: Boolean
    ) {
        when (version) {
            0 -> {
                val readPermission = "android.permission.READ_EXTERNAL_STORAGE"
                val writePermission = "android.permission.WRITE_EXTERNAL_STORAGE"
                val permissions = arrayListOf(readPermission, writePermission)
                // Version 0 goes through isLegacyStorageGranted rather than w, so the write
                // permission can count as held without being checked.
                val isLegacy = isLegacyStorageGranted(context)
                if (isLegacy) {
                    (permissionsUtils.g as PermissionListener?)?.onGranted(permissions)
                } else {
                    // Both permissions are passed to D together, even when only one of them is
                    // missing.
                    f0_2.D(permissionsUtils, permissions, 3001)
                }
            }

            1 -> {
                val readPermission = "android.permission.READ_EXTERNAL_STORAGE"
                val permissions = arrayListOf(readPermission)
                if (needLocationPermission) {
                    // Location is added only when asked for, so the w check that follows covers it
                    // as well.
                    permissions.add("android.permission.ACCESS_MEDIA_LOCATION")
                }
                if (w(
                        context,
                        *permissions.toTypedArray<String>()
                    )
                ) {
                    (permissionsUtils.g as PermissionListener?)?.onGranted(permissions)
                } else {
                    f0_2.D(permissionsUtils, permissions, 3001)
                }
            }

            else -> {
                val permissions = ArrayList<String>()
                // requestType is a bit set (1 image, 2 video, 4 audio); for example, 5 sets image
                // and audio and leaves video false.
                val hasImage = (requestType and 1) == 1
                val hasVideo = (requestType and 2) == 2
                val hasAudio = (requestType and 4) == 4

                // Image or video alone adds both permissions, so requestType 2 still lists
                // READ_MEDIA_IMAGES.
                if (hasImage || hasVideo) {
                    permissions.add("android.permission.READ_MEDIA_IMAGES")
                    permissions.add("android.permission.READ_MEDIA_VIDEO")
                }
                if (hasAudio) {
                    permissions.add("android.permission.READ_MEDIA_AUDIO")
                }
                if (needLocationPermission) {
                    permissions.add("android.permission.ACCESS_MEDIA_LOCATION")
                }
                if (w(
                        context,
                        *permissions.toTypedArray<String>()
                    )
                ) {
                    (permissionsUtils.g as PermissionListener?)?.onGranted(permissions)
                } else {
                    f0_2.D(permissionsUtils, permissions, 3001)
                }
            }
        }
    }

    fun isLegacyStorageGranted(context: Context): Boolean {
        val storageWrite = "android.permission.WRITE_EXTERNAL_STORAGE"
        val storageRead = "android.permission.READ_EXTERNAL_STORAGE"
        // Write counts as granted when v is false for it; t is consulted for write only when v is
        // true.
        val isWriteGranted =
            if (f0_2.v(
                    context,
                    storageWrite
                )
            ) f0_2.t(context, storageWrite) else true
        val isReadGranted = f0_2.t(context, storageRead)
        return isWriteGranted && isReadGranted
    }

    override fun p(
        context: Application,
        requestType: Int,
    ): PermissionResult {
        when (version) {
            0 -> if (isLegacyStorageGranted(context)) {
                return PermissionResult.Authorized
            } else {
                return PermissionResult.Denied
            }

            // Version 1 checks only read external storage here, not media location, even though C
            // may add location for this version.
            1 -> if (w(
                    context,
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
            ) {
                return PermissionResult.Authorized
            } else {
                return PermissionResult.Denied
            }

            else -> {
                val hasImage = (requestType and 1) == 1
                val hasVideo = (requestType and 2) == 2
                val hasAudio = (requestType and 4) == 4
                // isGranted starts true, so requestType 0 runs no check and yields Authorized.
                // Each set bit then ANDs in one result; unlike C, the video bit checks only
                // READ_MEDIA_VIDEO.
                var isGranted = true
                if (hasImage) {
                    isGranted = f0_2.t(context, "android.permission.READ_MEDIA_IMAGES")
                }
                if (hasVideo) {
                    isGranted =
                        isGranted && f0_2.t(context, "android.permission.READ_MEDIA_VIDEO")
                }

                if (hasAudio) {
                    isGranted =
                        isGranted && f0_2.t(context, "android.permission.READ_MEDIA_AUDIO")
                }
                if (isGranted) {
                    return PermissionResult.Authorized
                }else{
                    return PermissionResult.Denied
                }
            }
        }
    }

    override fun s(context: Context): Boolean {
        return when (version) {
            // Version 0 returns true with no check, while version 1 and every other value both
            // return t on ACCESS_MEDIA_LOCATION.
            0 ->
                true

            1 ->
                f0_2.t(
                    context,
                    "android.permission.ACCESS_MEDIA_LOCATION"
                )

            else ->
                f0_2.t(
                    context,
                    "android.permission.ACCESS_MEDIA_LOCATION"
                )
        }
    }
}
