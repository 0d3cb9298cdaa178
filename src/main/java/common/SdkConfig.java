package common;

/** The watch SDK's process-wide settings: the send callback and the connection-state listener. */
public final class SdkConfig {
    public static Object sendCallback;
    public static Object listener;

    private SdkConfig() {
    }

    public static void reset() {
        sendCallback = null;
        listener = null;
    }
}
