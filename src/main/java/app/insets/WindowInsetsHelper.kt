/*
 * Wraps the insets of the window's current metrics, read from the WindowManager system service, as
 * a WindowInsetsCompat; the !! throws if that lookup returns null.
 */
package app.insets

import android.content.Context
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat

object WindowInsetsHelper {

    fun getWindowInsets2(context: Context): WindowInsetsCompat {
        var currentWindowInsets =
            WindowInsetsCompat.toWindowInsetsCompat(
                context.getSystemService(
                    (WindowManager::class.java)
                )!!.currentWindowMetrics.windowInsets
            )
        return currentWindowInsets
    }


}
