package com.google.android.gms.internal.mlkit_vision_common;

/** Popup placement along one axis. */
public final class m {
    private m() {
    }

    /**
     * Start of content of size contentSize placed at position in a window of windowSize, kept
     * inside the window where it fits; right-to-left mirrors the position first.
     */
    public static int b(int position, int contentSize, int windowSize, boolean ltr) {
        int start = ltr ? position : windowSize - position - contentSize;
        if (start + contentSize > windowSize) {
            start = windowSize - contentSize;
        }
        return Math.max(start, 0);
    }
}
