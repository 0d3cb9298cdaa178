/*
 * Stand-in for the azhon AppUpdate library's update dialog (the library is not served by the
 * registry): an activity that offers the new version and starts DownloadService on "update".
 */
package com.azhon.appupdate.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.service.DownloadService;

public final class UpdateDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadManager manager = DownloadManager.getInstance(null);
        if (manager == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(manager.f)
                .setMessage(manager.i + "\n" + manager.j)
                .setPositiveButton("update", (dialog, which) -> {
                    startService(new Intent(this, DownloadService.class));
                    finish();
                })
                .setNegativeButton("later", (dialog, which) -> finish())
                .show();
    }
}
