/*
 * Declares a callback that is told an operation was canceled.
 */
package callbacks;

public interface CanceledCallback {
    void onCanceled();
}
