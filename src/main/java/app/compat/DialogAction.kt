/*
 * Runs one of two click actions for an update dialog, chosen by which constructor built the
 * object. Mode 0 clears activity.l and dismisses the dialog. Mode 1 dismisses it and, on API 26
 * and later, opens the unknown-app-sources settings for this package.
 */
package app.compat

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.azhon.appupdate.view.UpdateDialogActivity

import callbacks.BaseUrlChangeListener

class DialogAction : BaseUrlChangeListener<Unit> {
        // 0: only closes the dialog; 1: closes it and asks to allow installing unknown apps
        private val mode: Int
        private val activity: UpdateDialogActivity
        private val dialog: Dialog

        constructor(activity: UpdateDialogActivity, dialog: Dialog) {
            this.mode = 0
            this.activity = activity
            this.dialog = dialog
        }

        /**
         * Only the swapped parameter order selects this overload, so swapping the arguments at a
         * call site changes the behaviour.
         */
        constructor(dialog: Dialog, activity: UpdateDialogActivity) {
            this.mode = 1
            this.dialog = dialog
            this.activity = activity
        }

        override fun invoke() {
            if (mode == 0) {
                activity.l = false
                dialog.dismiss()
            } else {
                UpdateDialogActivity.n
                dialog.dismiss()
                if (Build.VERSION.SDK_INT >= 26) {
                    val uri: Uri = Uri.parse("package:" + activity.packageName)
                    // The result comes back to the activity's onActivityResult under request code
                    // e_3.
                    activity.startActivityForResult(
                        Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", uri),
                        activity.e_3
                    )
                }
            }
        }
    }
