package env

import ai.calvalia.friend.FriendApplication
import ai.calvalia.friend.core.shared.network.service.UserSessionManager
import android.content.Context

/** The running app as report records see it: its context and the signed-in user's id. */
class AppEnvironment private constructor() {
    val context: Context
        get() = FriendApplication.instance

    /** The current user's id, or "" when nobody is signed in. */
    fun getUserId(): String = UserSessionManager.currentUser?.userId?.toString() ?: ""

    companion object {
        private val INSTANCE = AppEnvironment()

        @JvmStatic
        fun getInstance(): AppEnvironment = INSTANCE
    }
}
