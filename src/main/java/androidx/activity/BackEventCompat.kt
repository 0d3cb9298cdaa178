/*
 * Read-only snapshot of a NavigationEvent's touch position, progress, swipe edge and frame time.
 * Each value is copied once at construction, so later changes to the event are not seen here, and
 * toString prints all five values.
 */
package androidx.activity

import navigation.NavigationEvent

public class BackEventCompat public constructor(navigationEvent: NavigationEvent) {
    public val touchX: Float = navigationEvent.touchX

    public val touchY: Float = navigationEvent.touchY

    public val progress: Float = navigationEvent.progress

    public val swipeEdge: Int = navigationEvent.swipeEdge

    public val frameTimeMillis: Long = navigationEvent.frameTimeMillis

    override fun toString(): String {
        return StringBuilder("BackEventCompat(")
            .append("touchX=")
            .append(touchX)
            .append(", touchY=")
            .append(touchY)
            .append(", progress=")
            .append(progress)
            .append(", swipeEdge=")
            .append(swipeEdge)
            .append(", frameTimeMillis=")
            .append(frameTimeMillis)
            .append(')')
            .toString()
    }
}
