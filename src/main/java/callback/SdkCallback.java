package callback;

/** The web-view SDK's install callback; u is told that the SDK core is ready. */
public interface SdkCallback {
    void u();
}
