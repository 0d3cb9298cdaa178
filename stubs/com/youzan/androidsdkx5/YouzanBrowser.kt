// Stand-in for the Youzan SDK's store browser (com.youzan.androidsdkx5.YouzanBrowser), which no
// registry serves: the X5 web view that shows the store pages, with its page back step.
package com.youzan.androidsdkx5

import android.content.Context
import com.tencent.smtt.sdk.WebView

open class YouzanBrowser(context: Context) : WebView(context) {
    /** Goes one page back when there is one; false when the page can't go back. */
    fun pageGoBack(): Boolean {
        if (!canGoBack()) return false
        goBack()
        return true
    }

    companion object {
        /** Loads the page again, as after the user's sign-in changed. */
        @JvmStatic
        fun i(browser: YouzanBrowser) {
            browser.reload()
        }
    }
}
