/*
 * Stand-in for the azhon AppUpdate library's DownloadService (the library is not served by the
 * registry): downloads the shared DownloadManager's APK into its download path with OkHttp,
 * showing its progress with the app's NotificationHelper, then checks the file with the app's
 * ApkLegalityChecker and logs the outcome; the dialog's listener hears start, progress and the end
 * on the main thread.
 */
package com.azhon.appupdate.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import android.os.Handler;
import android.os.Looper;

import com.azhon.appupdate.listener.OnDownloadListener;
import com.azhon.appupdate.manager.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import appupdate.ApkLegalityChecker;
import appupdate.NotificationHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadService extends Service {
    /** The last downloaded file's check, for whoever started the download. */
    public static volatile Object lastResult;
    /** Told of the next download (the update dialog sets it). */
    public static volatile OnDownloadListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadManager manager = DownloadManager.getInstance(null);
        if (manager == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        OnDownloadListener told = listener;
        listener = null;
        Handler main = new Handler(Looper.getMainLooper());
        if (told != null) {
            main.post(told::start);
        }
        new Thread(() -> {
            manager.p = true;
            File target = new File(manager.g, manager.e);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(manager.d).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("HTTP " + response.code());
                }
                target.getParentFile().mkdirs();
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        NotificationHelper.INSTANCE.showProgress(this, manager.h, manager.f, percent + "%", percent);
                        if (told != null) {
                            int current = (int) done;
                            main.post(() -> told.progress(total > 0 ? (int) total : -1, current));
                        }
                    }
                }
                ApkLegalityChecker.INSTANCE.logDownloadMessage("downloaded " + target);
                lastResult = ApkLegalityChecker.INSTANCE.checkApk(this, target, manager.b);
                ApkLegalityChecker.INSTANCE.logDownloadMessage("check " + lastResult);
                if (told != null) {
                    main.post(() -> told.done(target));
                }
            } catch (Exception e) {
                lastResult = e;
                ApkLegalityChecker.logger.e("AppUpdate.DownloadService", "download failed: " + e);
                if (told != null) {
                    main.post(() -> told.error(e));
                }
            }
            manager.p = false;
            stopSelf();
        }).start();
        return START_NOT_STICKY;
    }
}
