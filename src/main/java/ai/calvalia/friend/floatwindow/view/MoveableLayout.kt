/*
 * Makes a floating window draggable and snaps it to a side when released. onInterceptTouchEvent
 * records the window position and the raw touch point on ACTION_DOWN, and takes over the gesture
 * once movement passes the touch slop. onTouchEvent then moves the window by the finger's offset
 * from that point. On UP or CANCEL it snaps the window to x 0 or to the far side and records that
 * side in edge. Neither handler moves the window until windowManager and windowLayoutParams are
 * both set.
 */
package ai.calvalia.friend.floatwindow.view

import ai.calvalia.friend.floatwindow.service.FloatingWindowService

import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout

import floating.Edge
import floating.LeftEdge
import floating.RightEdge

import io.reactivex.rxjava3.exceptions.AppLog

abstract class MoveableLayout(service: FloatingWindowService) : FrameLayout(service) {
    private val touchSlop by lazy { ViewConfiguration.get(service).scaledTouchSlop }
    private var initialX: Int = 0
    private var initialY: Int = 0
    private var initialTouchX: Float = 0f
    private var initialTouchY: Float = 0f
    private var isDragging = false
    var windowManager: WindowManager? = null
    var windowLayoutParams: WindowManager.LayoutParams? = null
    /**
     * Starts as LeftEdge and changes only when the window snaps on ACTION_UP or ACTION_CANCEL.
     */
    var edge: Edge = LeftEdge

    final override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录初始位置
                windowManager?.let { _ ->
                    windowLayoutParams?.let { layoutParams ->
                        initialX = layoutParams.x
                        // This is the window's origin for the whole gesture. Each move adds the
                        // finger's total offset to it rather than adding step by step.
                        initialY = layoutParams.y
                    }
                }

                initialTouchX = event.rawX
                initialTouchY = event.rawY
                // Each gesture starts undecided, so a tap that never passes the slop stays with
                // the child views.
                isDragging = false
                AppLog.info("MoveableLayout", "onInterceptTouchEvent: ACTION_DOWN, initialX: $initialX, initialY: $initialY, initialTouchX: $initialTouchX, initialTouchY: $initialTouchY")
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isDragging) {
                    AppLog.info("MoveableLayout", "onInterceptTouchEvent: ACTION_MOVE")
                    // Distances are measured from the DOWN point, not the previous event. With a
                    // slop of 8 px, a total drift of 10 px starts a drag even if each event moved
                    // only 1 px.
                    val deltaX = Math.abs(event.rawX - initialTouchX)
                    val deltaY = Math.abs(event.rawY - initialTouchY)

                    // 即时响应：立即判断是否开始拖动
                    if (deltaX > touchSlop || deltaY > touchSlop) {
                        isDragging = true
                        AppLog.info("MoveableLayout", "onInterceptTouchEvent: ACTION_MOVE, true")
                        // Returning true takes the gesture: children get ACTION_CANCEL, and later
                        // events go to onTouchEvent.
                        return true
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                AppLog.info("MoveableLayout", "onInterceptTouchEvent: ACTION_UP")
                isDragging = false
            }
        }
        return super.onInterceptTouchEvent(event)
    }

    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                AppLog.info("MoveableLayout", "onTouchDown")
            }

            MotionEvent.ACTION_MOVE -> {
                AppLog.info("MoveableLayout", "onTouchMove")
                windowManager?.let { wm ->
                    windowLayoutParams?.let { params ->
                        // 计算位移差（反向处理x轴）
                        val deltaX = (event!!.rawX - initialTouchX).toInt()
                        val deltaY = (event.rawY - initialTouchY).toInt()

                        // Moving the finger 50 px right from initialX 300 gives x 250. Moving it
                        // 50 px down from initialY 100 gives y 150.
                        params.x = initialX - deltaX  // x轴反向
                        params.y = initialY + deltaY  // y轴正向

                        AppLog.info("MoveableLayout", "onTouchMove: ${params.x}, ${params.y}")
                        wm.updateViewLayout(this, params)
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                AppLog.info("MoveableLayout", "onTouchUp")
                // The threshold is half the screen width minus the view width. With a 1080 px
                // screen and a 200 px view it is 340, so x 300 snaps to 0 with LeftEdge and x 400
                // snaps to 880 with RightEdge.
                val screenWidth = context.resources.displayMetrics.widthPixels
                windowManager?.let { wm ->
                    windowLayoutParams?.let { params ->
                        wm.let { windowManager ->
                            params.let { windowLayoutParams ->
                                if (windowLayoutParams.x < (screenWidth / 2 - this.width)) {
                                    // 吸附到左边（x=0）
                                    windowLayoutParams.x = 0
                                    edge = LeftEdge
                                } else {
                                    // 吸附到右边（x=屏幕宽度-控件宽度）
                                    windowLayoutParams.x = screenWidth - this.width
                                    edge = RightEdge
                                }
                                AppLog.info("MoveableLayout", "snapToEdge: ${windowLayoutParams.x}, width: ${this.width}")
                                windowManager.updateViewLayout(this, windowLayoutParams)
                            }
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
