/*
 * Callback for a request's start, JSON success text, failure message or error code.
 */
package app.network2;

public interface ApiCallback {
    void onStart();
    void onSuccess(String json);
    void onFailure(String message);
    void onErrorCode(int code);
}
