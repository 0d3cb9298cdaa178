package com.lormeza.syncservice.utils;

/** How a byte queue takes data: whole, or split into chunks. */
public @interface QueueMode {
    final class Constants {
        public static final int CHUNKED = 1;

        private Constants() {
        }
    }
}
