package app.config;

import java.util.UUID;

/** Defaults of an earbuds connection's settings. */
public final class ServiceConfigDefaults {
    /** The serial port profile's service, which the earbuds' OTA link is opened on. */
    public static final UUID DEFAULT_SERVICE = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    private ServiceConfigDefaults() {
    }
}
