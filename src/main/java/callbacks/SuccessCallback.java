/*
 * Declares a callback that is handed the result of an operation that succeeded.
 */
package callbacks;

public interface SuccessCallback {
    void onSuccess(Object result);
}
