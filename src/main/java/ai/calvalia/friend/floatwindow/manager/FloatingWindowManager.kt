/*
 * Keeps one overlay container on screen for a service and shows in it at most one card, chosen by
 * a BluetoothFileSender key. install adds the container to the system WindowManager, hooks a
 * retract timer to it and registers a screen-state receiver. showFloatingWindow builds a card for
 * the key or reuses its stored card, swaps out the previous card and expands the container. Three
 * seconds later tryRetractContainer slides and shrinks the container on the main thread. hide
 * undoes all of it; install must run first, or showFloatingWindow builds nothing.
 */
package ai.calvalia.friend.floatwindow.manager

import ai.calvalia.chatto.R
import ai.calvalia.friend.floatwindow.service.FloatingWindowService
import ai.calvalia.friend.floatwindow.view.FloatingWindowContainer
import app.bluetooth.receiver.OpenIdReceiver
import app.dispatch.DispatchTask
import app.filetransfer2.BluetoothFileSender
import compat.ReceiverCompat
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.datepicker.n
import io.reactivex.rxjava3.exceptions.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import floating.RightEdge

object FloatingWindowManager {
    /**
     * Null before install and after hide; every use goes through a safe call, so calls made while
     * it is null do nothing.
     */
    private var floatingWindowContainer: FloatingWindowContainer? = null
    /**
     * The key whose card is in the container, or null when none is shown; showFloatingWindow
     * compares it by equality so that showing the same key twice does nothing.
     */
    private var currentWindow: BluetoothFileSender? = null
    /**
     * Cards stored per key in insertion order; removeFloatingWindow drops a key's card, so showing
     * that key again builds a new card.
     */
    private val viewMap = LinkedHashMap<BluetoothFileSender, View>()
    /**
     * Retract timers wait on IO and do their view work on Main.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var screenReceiver: OpenIdReceiver? = null
    /**
     * The pending retract timer; it is cancelled on expand and on hide so that an old timer cannot
     * retract a card shown later.
     */
    @JvmField
    var expandJob: Job? = null

    @JvmStatic
    fun install(service: FloatingWindowService) {
        AppLog.info("FloatingWindowManager", "install with context");
        // Must come before floatingWindowContainer is nulled, because unregisterScreenReceiver
        // reaches the service through that container's context.
        unregisterScreenReceiver()
        if (floatingWindowContainer != null) {
            floatingWindowContainer?.let { it.windowManager?.removeView(it) }
            floatingWindowContainer?.removeAllViews()
            floatingWindowContainer = null
            currentWindow = null
            viewMap.clear()
        }

        val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val container = FloatingWindowContainer(service).apply {
            this.windowManager = windowManager
            // An application overlay that never takes focus, sized to its content and pinned to
            // the vertical middle of the end edge.
            this.windowLayoutParams = WindowManager.LayoutParams().apply {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                format = PixelFormat.TRANSLUCENT
                flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            }
            windowManager.addView(this, this.windowLayoutParams)
        }
        FloatingWindowContainer.iconResId = R.drawable.ic_voice_entry

        floatingWindowContainer = container
        AppLog.info("FloatingWindowManager", "retract")
        // When this lambda gets false, any running timer is cancelled before the new one is
        // stored, so only the newest three-second timer can retract.
        floatingWindowContainer?.retractState?.f { retractState ->
            if (!retractState) {
                if (expandJob?.isActive == true) {
                    AppLog.info("FloatingWindowManager", "retract: cancel expandJob")
                    expandJob?.cancel()
                }
                expandJob = tryRetractContainer()
            }
        }

        //监听屏幕亮灭
        val screenObserverReceiver = OpenIdReceiver(3)
        val screenIntentFilter = IntentFilter()
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON)
        screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT)
        // From Android 13 registration goes through ReceiverCompat; older releases use the
        // service's own registerReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(service, screenObserverReceiver, screenIntentFilter)
        } else {
            service.registerReceiver(screenObserverReceiver, screenIntentFilter)
        }
        // Kept so that the next install or hide can unregister it.
        screenReceiver = screenObserverReceiver
    }

    private fun unregisterScreenReceiver() {
        // The receiver is registered on the service, which is the container's context.
        screenReceiver?.let { floatingWindowContainer?.context?.unregisterReceiver(it) }
        screenReceiver = null
    }

    @JvmStatic
    fun showFloatingWindow(service: FloatingWindowService, floatingWindow: BluetoothFileSender) {
        AppLog.info("FloatingWindowManager", "show floating window")
        if (currentWindow == floatingWindow) {
            AppLog.info("FloatingWindowManager", "currentWindow is same as floatingWindow, return")
            return
        }
        currentWindow?.let {
            removeFloatingWindow(service, it)
        }

        // With no container nothing is built, and the null check below logs and returns.
        if (!viewMap.containsKey(floatingWindow)) {
            if (floatingWindowContainer == null) {
                AppLog.error("FloatingWindowManager", "floatingWindowContainer is null")
            } else {
                val cardView = CardView(service).apply {
                    // Half of the 120-pixel side set below, so the card's corners meet and it
                    // draws as a circle.
                    radius = 60f
                    setCardBackgroundColor(ContextCompat.getColor(service, android.R.color.holo_blue_dark))
                    cardElevation = 4f
                    useCompatPadding = false
                    setOnClickListener(n(service, 5))
                }

                val layout = LinearLayout(service).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(16, 16, 16, 16)
                    gravity = Gravity.CENTER
                }

                val imageView = ImageView(service).apply {
                    setImageResource(R.drawable.ic_voice_entry)
                    setColorFilter(ContextCompat.getColor(service, android.R.color.white))
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                    }
                }

                val textView = TextView(service).apply {
                    text = "发起语音"
                    setTextColor(ContextCompat.getColor(service, android.R.color.white))
                    setTextSize(8f)
                    gravity = Gravity.CENTER
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER
                        topMargin = 8
                    }
                }

                layout.addView(imageView)
                layout.addView(textView)

                cardView.addView(layout)
                // Raw pixels, not dp, so the card's size on screen varies with display density.
                cardView.layoutParams = ViewGroup.LayoutParams(
                    120,
                    120
                )

                viewMap[floatingWindow] = cardView
                AppLog.info("FloatingWindowManager", "Added floating window to map")
            }
        }

        val view = viewMap[floatingWindow]
        if (view == null) {
            AppLog.error("FloatingWindowManager", "view is null after addToMap")
            return
        }

        // A card that still has a parent is not added again, because ViewGroup.addView throws for
        // a child that already has one.
        if (view.parent == null) {
            AppLog.info("FloatingWindowManager", "adding view to container")
            floatingWindowContainer?.addView(view)
        }

        currentWindow = floatingWindow
        AppLog.info("FloatingWindowManager", "expand")
        // Stops a pending retract so that it cannot shrink the card just shown.
        if (expandJob != null) expandJob!!.cancel()
        floatingWindowContainer?.expand()
        AppLog.info("FloatingWindowManager", "show floating window completed")
    }

    /**
     * Returns quietly for a key with no card; otherwise it detaches the card if attached, forgets
     * it, and clears currentWindow.
     */
    fun removeFloatingWindow(service: FloatingWindowService, floatingWindow: BluetoothFileSender) {
        val view = viewMap[floatingWindow] ?: return
        if (view.parent != null) {
            floatingWindowContainer?.removeView(view)
        }
        viewMap.remove(floatingWindow)
        currentWindow = null
    }

    /**
     * Takes the floating window down: the shown window and the container leave the screen, and
     * callback is told.
     */
    @JvmStatic
    fun hide(service: FloatingWindowService, callback: () -> Unit) {
        // Cancelled first so that the timer cannot run retractContainer against a container being
        // removed.
        expandJob?.cancel()
        // Done before floatingWindowContainer is nulled, since the receiver is unregistered
        // through that container's context.
        unregisterScreenReceiver()
        currentWindow?.let { removeFloatingWindow(service, it) }
        floatingWindowContainer?.let { container ->
            container.windowManager?.removeView(container)
        }
        floatingWindowContainer = null
        viewMap.clear()
        callback()
    }

    /**
     * Writes visibility only when it changes; GONE takes the container out of layout, unlike
     * INVISIBLE.
     */
    fun setWindowVisibility(isVisible: Boolean) {
        AppLog.info("FloatingWindowManager", "setWindowVisibility: $isVisible")
        floatingWindowContainer?.apply {
            if (isVisible && visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            } else if (!isVisible && visibility != View.GONE) {
                visibility = View.GONE
            }
        }
    }

    // Waits, then retracts the container on the main thread and cancels its own scope.
    @JvmStatic
    fun tryRetractContainer(): Job = scope.launch {
        AppLog.info("FloatingWindowManager", "startRetract: delay")
        delay(3000L)
        withContext(Dispatchers.Main) {
            retractContainer()
        }
        cancel()
    }

    private fun retractContainer() {
        // Nothing is retracted while no card is shown.
        if (currentWindow == null) return
        floatingWindowContainer?.let { container ->
            AppLog.info("FloatingWindowManager", "startRetract: retract")
            container.windowLayoutParams?.let { layoutParams ->
                AppLog.info("RetractLayout", "retract: ${layoutParams.x}, width: ${container.width}")
                val screenWidth = container.context.resources.displayMetrics.widthPixels
                // Half the container width. For example, a 200-pixel container slides by 100, or
                // by -100 on RightEdge, where x also becomes screenWidth minus the retracted
                // view's width (1080 - 60 = 1020).
                var translationX = container.width / 2
                if (container.edge == RightEdge) {
                    translationX = -translationX
                    val imageView = container.retractedView
                    if (imageView != null) {
                        layoutParams.x = screenWidth - imageView.width
                    }
                }
                // Slides and shrinks to 40 percent over 300 ms; the end action gets the same
                // layout params and container.
                container.retractContainer.animate().translationX(translationX.toFloat()).scaleX(0.4f).scaleY(0.4f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(300L)
                    .withEndAction(DispatchTask(layoutParams, container, 9))
                    .start()
                // Runs right after start, without waiting for the animation to finish.
                container.retractState.k(true)
            }
        }
    }
}
