package com.tencent.smtt.sdk;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A library found in an APK: the open APK (a) and its entry (b). */
public final class w_2 {
    public ZipFile a;
    public ZipEntry b;
}
