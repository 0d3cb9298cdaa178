/*
 * Callback that receives one CallbackResult through onResult.
 */
package app.camera2;

public interface ResultCallback {
    void onResult(CallbackResult pluginResult);
}
