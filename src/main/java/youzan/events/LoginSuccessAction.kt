package youzan.events

import ai.calvalia.friend.youzan.webview.YouzanStoreActivity
import androidx.camera.video.x_2

/**
 * The store's answer to a Youzan login that the page asked for (kind 1): on success the page is
 * loaded again as the logged-in user; a failure goes the way of a cancelled login (x_2's last kind).
 */
class LoginSuccessAction(val activity: YouzanStoreActivity, val kind: Int) : (Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, message: String?) {
        if (success) {
            activity.loginPending = false
            activity.youzanBrowser.reload()
        } else {
            x_2(false, null, message, activity, 4).run()
        }
    }
}
