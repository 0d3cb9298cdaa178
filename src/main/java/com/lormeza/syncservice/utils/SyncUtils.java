package com.lormeza.syncservice.utils;

/** Settings of the watch sync queues. */
public final class SyncUtils {
    private SyncUtils() {
    }

    public static final class Defaults {
        /** Queue mode that keeps each item whole (frames already cut to the MTU). */
        public static final int DEFAULT = 0;

        private Defaults() {
        }
    }
}
