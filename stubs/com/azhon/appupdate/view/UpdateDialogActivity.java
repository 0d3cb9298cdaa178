/*
 * Stand-in for the azhon AppUpdate library's update dialog (the library is not served by the
 * registry): an activity that offers the new version and starts DownloadService on "update";
 * "later" is the app's DialogAction (mode 0). Fields by the names the app uses: l = a dialog is
 * showing, e_3 = the request code of the unknown-sources settings screen, n = the shared flag
 * that the app's code reads.
 */
package com.azhon.appupdate.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.service.DownloadService;

import app.compat.DialogAction;

public final class UpdateDialogActivity extends Activity {
    public static boolean n;
    public boolean l;
    public final int e_3 = 1001;
    /** The manager of the update this dialog offers. */
    public DownloadManager f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadManager manager = DownloadManager.getInstance(null);
        if (manager == null) {
            finish();
            return;
        }
        f = manager;
        l = true;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(manager.f)
                .setMessage(manager.i + "\n" + manager.j)
                .setPositiveButton("update", (d, which) -> {
                    startService(new Intent(this, DownloadService.class));
                    finish();
                })
                .create();
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "later", (d, which) -> new DialogAction(this, dialog).invoke());
        dialog.show();
    }
}
