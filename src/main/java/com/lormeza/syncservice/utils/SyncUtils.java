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

    public static final class Config {
        /** Queue mode of the JS service's write queues: whole items (the SPP transport cuts its own packets). */
        public static final int queueSize = Defaults.DEFAULT;

        private Config() {
        }
    }
}
