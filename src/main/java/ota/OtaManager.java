package ota;

/** The earbuds' OTA session: writing is set while a buffer is being written. */
public class OtaManager {
    public volatile boolean writing;
}
