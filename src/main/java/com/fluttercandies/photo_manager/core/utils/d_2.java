package com.fluttercandies.photo_manager.core.utils;

import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

/** Media store facts that the photo entities read. */
public abstract class d_2 {
    /** Whether media paths are relative (Android Q and later) rather than absolute. */
    public static boolean b = Build.VERSION.SDK_INT >= 29;

    /** The external files collection, for assets that are not image, video or audio. */
    public static Uri a() {
        return MediaStore.Files.getContentUri("external");
    }
}
