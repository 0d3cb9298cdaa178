package com.bytedance.realx.video;

/** String building helpers of the app. */
public final class h_2 {
    private h_2() {
    }

    /** Appends value and end to sb and returns the text. */
    public static String h(StringBuilder sb, int value, char end) {
        return sb.append(value).append(end).toString();
    }

    /** Returns a builder holding first, a, second, b and third in that order. */
    public static StringBuilder i(int a, int b, String first, String second, String third) {
        return new StringBuilder(first).append(a).append(second).append(b).append(third);
    }

    /** Writes first, tag, separator and message as one debug line to writer. */
    public static void s(String first, String tag, char separator, String message, logging.SdkLogger writer) {
        writer.d(first + tag + separator + message);
    }

    /** Starts a HandlerThread of that name and returns it. */
    public static android.os.HandlerThread d(String name) {
        android.os.HandlerThread thread = new android.os.HandlerThread(name);
        thread.start();
        return thread;
    }

    /** prefix followed by the exception's message; name is the variable the message is for. */
    public static String e(Throwable exception, String prefix, String name) {
        return prefix + exception.getMessage();
    }

    /** Closes closeable; an interruption or failure of close() is thrown on. */
    public static void r(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
