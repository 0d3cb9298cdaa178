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

    /** The back dispatcher: its fallback is the activity's own back. */
    private val backDispatcher = androidx.activity.OnBackPressedDispatcher { super.onBackPressed() }

    /** A back press goes to the store page first (f0_2 kind 2), then to the dispatcher. */
    private val systemBackCallback = androidx.activity.f0_2(this, 2)

    fun getOnBackPressedDispatcher(): androidx.activity.OnBackPressedDispatcher = backDispatcher

    @Deprecated("the system's back")
    override fun onBackPressed() {
        if (systemBackCallback.isEnabled) systemBackCallback.handleOnBackPressed() else backDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(YouzanStoreLauncher.EXTRA_TITLE)?.let { title = it }
        youzanBrowser = YouzanBrowser(this)
        setContentView(youzanBrowser)
        youzanBrowser.loadUrl(intent.getStringExtra(YouzanStoreLauncher.EXTRA_URL))
    }
}
