package com.google.android.gms.internal.mlkit_vision_common;

import ai.calvalia.friend.FriendApplication;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's error hook: an error that no one else can take is handed to RxJava's global handler.
 * f and g append log lines to a named file under the app's files dir: g to BES/, f to BES/LOG/.
 */
public final class x_2 {
    private x_2() {
    }

    public static void c(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    public static void f(String tag, String message, String fileName) {
        append("BES/LOG", tag, message, fileName);
    }

    public static void g(String tag, String message, String fileName) {
        append("BES", tag, message, fileName);
    }

    private static synchronized void append(String folder, String tag, String message, String fileName) {
        File dir = new File(FriendApplication.getInstance().getFilesDir(), folder);
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.write(time + " " + tag + ": " + message + "\n");
        } catch (IOException e) {
            android.util.Log.e(tag, "log file write failed", e);
        }
    }
}
