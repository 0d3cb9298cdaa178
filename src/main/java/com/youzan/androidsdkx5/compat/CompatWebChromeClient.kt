/*
 * Shows a web page's fullscreen video in an overlay on the hosting Activity's content frame, but
 * only when config.compatVideo is true. showCustomView wraps the video view in a black holder that
 * swallows touches and adds it over the content. hideCustomView removes the holder and tells the
 * page's callback. customView is the shared showing flag, and pageCanGoBack uses it so a back
 * press closes the overlay before the page navigates. Exceptions in the two overrides are caught
 * and printed.
 */
package com.youzan.androidsdkx5.compat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient

open class CompatWebChromeClient(var config: WebChromeClientConfig? = null) : WebChromeClient() {
    /**
     * Non-null exactly while a video is shown; isShowing and both show and hide guards read it.
     */
    private var customView: View? = null
    private var fullscreenHolder: FullscreenHolder? = null
    private var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
    private val layoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    )

    /**
     * Black backdrop that returns true for every touch, so taps never reach the page beneath it.
     */
    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        override fun onTouchEvent(evt: MotionEvent?): Boolean {
            return true
        }
    }

    /**
     * Follows the baseContext chain from the view's own context and returns the content frame of
     * the first Activity on it. Returns null when the chain ends without one.
     */
    open fun getContentView(view: View): View? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) return context.window.decorView.findViewById(android.R.id.content)
            context = context.baseContext
        }
        if (context is Activity) return context.window.decorView.findViewById(android.R.id.content)
        return null
    }

    open fun hideCustomView() {
        // With nothing shown, neither the callback nor onVideoCallback fires.
        if (customView == null) {
            return
        }
        // The overlay is removed only when a content view is found. customView is cleared and
        // the callback and onVideoCallback(false) are told either way.
        val contentView = getContentView(customView!!)
        if (contentView != null) {
            if (contentView is ViewGroup) {
                fullscreenHolder?.let {
                    (contentView as ViewGroup).removeView(it)
                }
            }
        }
        customView = null
        customViewCallback?.onCustomViewHidden()
        config?.videoCallback?.onVideoCallback(false)
    }

    open fun isShowing(): Boolean {
        return customView != null
    }

    override fun onHideCustomView() {
        try {
            if (config?.compatVideo == true) {
                hideCustomView()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onShowCustomView(
        view: View?,
        callback: IX5WebChromeClient.CustomViewCallback?
    ) {
        try {
            if (config?.compatVideo == true) {
                // A null view or callback throws here and is caught below, so nothing is shown.
                showCustomView(view!!, callback!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun pageCanGoBack(): Boolean {
        // While a video shows, a back press closes it and returns false; true only when nothing
        // was showing.
        return if (isShowing()) {
            hideCustomView()
            false
        } else {
            true
        }
    }

    open fun showCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback) {
        // A second request while one is showing is declined at once by telling the new callback it
        // is hidden.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        // Without a content frame nothing is added, yet the view is still recorded and
        // onVideoCallback(true) still fires.
        getContentView(view)?.let {
            fullscreenHolder = FullscreenHolder(view.context)
            fullscreenHolder!!.addView(view, layoutParams)
            (it as ViewGroup).addView(fullscreenHolder, layoutParams)
        }
        customView = view
        customViewCallback = callback
        config?.videoCallback?.onVideoCallback(true)
    }
}
