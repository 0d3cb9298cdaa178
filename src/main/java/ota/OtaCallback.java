package ota;

/** What an earbuds OTA reports to (app.dispatch.OtaCallbackAdapter); its callers call no method on it. */
public interface OtaCallback {
}
