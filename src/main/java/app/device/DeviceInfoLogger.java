/*
 * Creates the c_2 instance once when the class loads, then reads Android build fields into
 * builders that are thrown away. The three logThreadInfo methods have identical bodies, and each
 * reads the process, thread and main thread ids whenever webSdk is set.
 */
package app.device;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.c_2;

public abstract class DeviceInfoLogger {
    public static final c_2 webSdk;

    static {
        // This is assigned before the try block, so webSdk is set even if a Build read below
        // throws.
        webSdk = new c_2();
        new Handler(Looper.getMainLooper());
        // Builds a description of the device; the text is not used afterwards.
        try {
            new StringBuilder("VERSION.RELEASE:[").append(Build.VERSION.RELEASE);
            new StringBuilder("] VERSION.CODENAME:[").append(Build.VERSION.CODENAME);
            new StringBuilder("] VERSION.INCREMENTAL:[").append(Build.VERSION.INCREMENTAL);
            new StringBuilder("] BOARD:[").append(Build.BOARD);
            new StringBuilder("] DEVICE:[").append(Build.DEVICE);
            new StringBuilder("] DISPLAY:[").append(Build.DISPLAY);
            new StringBuilder("] FINGERPRINT:[").append(Build.FINGERPRINT);
            new StringBuilder("] HOST:[").append(Build.HOST);
            new StringBuilder("] MANUFACTURER:[").append(Build.MANUFACTURER);
            new StringBuilder("] MODEL:[").append(Build.MODEL);
            new StringBuilder("] PRODUCT:[").append(Build.PRODUCT);
            new StringBuilder("] TAGS:[").append(Build.TAGS);
            new StringBuilder("] TYPE:[").append(Build.TYPE);
            new StringBuilder("] USER:[").append(Build.USER).append("]");
        } catch (Throwable e) {
            // Any Throwable from the Build reads is printed and not rethrown, so class
            // initialization still finishes and webSdk stays usable.
            e.printStackTrace();
        }
    }

    // Reads the process, thread and main thread ids; the values are not used.
    public static void logThreadInfo() {
        // webSdk is final and assigned in the static block, so this check passes once the class
        // has loaded.
        if (webSdk != null) {
            android.os.Process.myPid();
            android.os.Process.myTid();
            Looper.getMainLooper().getThread().getId();
        }
    }

    public static void logThreadInfoB() {
        if (webSdk != null) {
            android.os.Process.myPid();
            android.os.Process.myTid();
            Looper.getMainLooper().getThread().getId();
        }
    }

    public static void logThreadInfoC() {
        if (webSdk != null) {
            android.os.Process.myPid();
            android.os.Process.myTid();
            Looper.getMainLooper().getThread().getId();
        }
    }
}
