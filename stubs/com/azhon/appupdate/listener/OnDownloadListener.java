/*
 * Stand-in for the azhon AppUpdate library's download listener (the library is not served by the
 * registry): what DownloadService tells about its download, on the main thread.
 */
package com.azhon.appupdate.listener;

import java.io.File;

public interface OnDownloadListener {
    void start();

    void cancel();

    /** total is -1 while the size is unknown. */
    void progress(int total, int current);

    void done(File apk);

    void error(Throwable e);
}
