package ai.calvalia.friend.youzan.webview

import android.app.Activity
import android.os.Bundle
import app.thread.YouzanStoreLauncher
import com.youzan.androidsdkx5.YouzanBrowser

/** The Youzan store: a [YouzanBrowser] showing the url that [YouzanStoreLauncher] hands in. */
class YouzanStoreActivity : Activity() {
    lateinit var youzanBrowser: YouzanBrowser

    /** True while a login asked for by the store page waits for the app's answer. */
    @JvmField
    var loginPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(YouzanStoreLauncher.EXTRA_TITLE)?.let { title = it }
        youzanBrowser = YouzanBrowser(this)
        setContentView(youzanBrowser)
        youzanBrowser.loadUrl(intent.getStringExtra(YouzanStoreLauncher.EXTRA_URL))
    }
}
