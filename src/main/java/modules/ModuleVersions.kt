package modules

import android.content.Context

/** A module's installed versions: the one in the app (local) and the one the system offers (remote); 0 for none. */
interface ModuleVersions {
    fun getLocalVersion(context: Context, name: String): Int

    fun getRemoteVersion(context: Context, name: String, forceStaging: Boolean): Int
}
