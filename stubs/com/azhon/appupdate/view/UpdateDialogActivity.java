/*
 * Stand-in for the azhon AppUpdate library's update dialog (the library is not served by the
 * registry): an activity that offers the new version (its notes in a scroll view, a progress bar,
 * an update button) and starts DownloadService on "update", with the app's UpdateDownloadListener
 * following the download; "later" is the app's DialogAction (mode 0). Fields by the names the
 * app uses: l = a dialog is showing, e_3 = the request code of the unknown-sources settings screen,
 * n = the shared flag that the app's code reads, j = the notes were read to their end, g = the
 * downloaded APK, b / c = the update button's tag after a finished / failed download.
 */
package com.azhon.appupdate.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.azhon.appupdate.manager.DownloadManager;
import com.azhon.appupdate.service.DownloadService;

import java.io.File;

import app.compat.DialogAction;
import app.compat.ScrollChangeListener;
import app.compat.UpdateDownloadListener;

public final class UpdateDialogActivity extends Activity {
    public static boolean n;
    public boolean l;
    public final int e_3 = 1001;
    public boolean j;
    public Button btnUpdate;
    public ProgressBar progressBar;
    public File g;
    public final Object b = "install";
    public final Object c = "retry";
    /** The manager of the update this dialog offers (f0_2 kind 1 reads whether it is downloading). */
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
        TextView notes = new TextView(this);
        notes.setText(manager.i + "\n" + manager.j);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(notes);
        scroll.setOnScrollChangeListener(new ScrollChangeListener(this, 0, scroll, done -> { }));
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        btnUpdate = new Button(this);
        btnUpdate.setText("update");
        btnUpdate.setOnClickListener(v -> {
            if (v.getTag() == b && g != null) {
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(g), "application/vnd.android.package-archive"));
            } else {
                DownloadService.listener = new UpdateDownloadListener(this);
                startService(new Intent(this, DownloadService.class));
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(scroll);
        layout.addView(progressBar);
        layout.addView(btnUpdate);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(manager.f).setView(layout).create();
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "later", (d, which) -> new DialogAction(this, dialog).invoke());
        dialog.show();
    }

    /** The notes were scrolled to their end: they stop fading at the bottom. */
    public void m(View notes, boolean read) {
        notes.setVerticalFadingEdgeEnabled(!read);
    }
}
