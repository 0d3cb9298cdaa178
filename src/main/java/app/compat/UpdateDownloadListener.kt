/*
 * Mirrors download events onto an UpdateDialogActivity's button and progress bar. start disables
 * the button. done and error re-enable it with a new label and tag, and done also stores the
 * downloaded file in activity.g.
 */
package app.compat

import ai.calvalia.chatto.R

import android.view.View

import com.azhon.appupdate.view.UpdateDialogActivity

import com.azhon.appupdate.listener.OnDownloadListener

import java.io.File

internal class UpdateDownloadListener(private val activity: UpdateDialogActivity) :
    OnDownloadListener {
    override fun start() {
        this.activity.btnUpdate.isEnabled = false
        this.activity.btnUpdate.text = this@UpdateDownloadListener.activity.resources
            .getString(R.string.app_update_background_downloading)
    }

    override fun cancel() {
    }

    override fun progress(total: Int, current: Int) {
        // A total of -1 hides the bar. Otherwise the percentage uses double division, so current
        // 512 of total 2048 gives 0.25 × 100 = 25 instead of truncating to 0.
        if (total != -1) {
            val progress = (current.toDouble() / total * 100).toInt()
            activity.progressBar.progress = progress
        } else {
            activity.progressBar.visibility = View.GONE
        }
    }

    override fun done(apk: File) {
        activity.g = apk
        activity.btnUpdate.tag = activity.b
        activity.btnUpdate.isEnabled = true
        activity.btnUpdate.text = activity.resources.getString(R.string.app_update_click_hint)
    }

    override fun error(e: Throwable) {
        activity.btnUpdate.tag = activity.c
        activity.btnUpdate.isEnabled = true
        activity.btnUpdate.text = activity.resources.getString(R.string.app_update_continue_downloading)
    }
}
