// Stand-in for the ByteDance VE camera SDK's capture listener (no registry serves the SDK): the
// callbacks that the app's camera helper implements.
package com.ss.android.ttvecamera;

public interface CaptureListener {
    void onCaptureStarted(int type, int ret);

    void onCaptureStopped(int ret);

    void onError(int code, String message);

    void onInfo(int type, int code, String message);
}
