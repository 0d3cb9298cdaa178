// Stand-in for the Youzan store SDK's entry point (com.youzan.androidsdk.YouzanSDK), which no
// registry serves. Its sign-in goes to Youzan's account service, which is not here: every login
// is refused, answered from a worker thread as a network answer would be.
package com.youzan.androidsdk

import android.content.Context

object YouzanSDK {
    /** The stand-in SDK counts as initialised; a test may clear this to see the not-ready path. */
    @Volatile
    @JvmStatic
    var ready = true

    @JvmStatic
    fun isReady(): Boolean = ready

    @JvmStatic
    fun userLogin(openUserId: String, callback: (Any?, Exception?) -> Unit) {
        Thread {
            callback(null, IllegalStateException("Youzan sign-in service is not available"))
        }.start()
    }

    /** No account is ever signed in here, so there is nothing to sign out. */
    @JvmStatic
    fun userLogout(context: Context) {
    }
}
