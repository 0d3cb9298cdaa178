package idprovider;

/** The process's device-id source, chosen once (initialized); null when the device maker has none. */
public final class IdProvider {
    public static IdSource source;
    public static boolean initialized;

    private IdProvider() {
    }
}
