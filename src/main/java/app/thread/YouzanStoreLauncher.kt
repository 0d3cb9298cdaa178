/*
 * Starts YouzanStoreActivity with the page url and an optional title passed as intent extras.
 */
package app.thread

import ai.calvalia.friend.youzan.webview.YouzanStoreActivity
import android.app.Activity
import android.content.Intent

/** Opens the Youzan store page in [YouzanStoreActivity]. */
object YouzanStoreLauncher {
    /**
     * Extra keys under which launch stores the url and the title; a null title is still put as an
     * extra.
     */
    const val EXTRA_URL = "url"
    const val EXTRA_TITLE = "title"

    fun launch(activity: Activity, url: String, title: String?) {
        activity.startActivity(
            Intent(activity, YouzanStoreActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
        )
    }
}
