/*
 * Declares a callback that is handed the exception that made an operation fail.
 */
package callbacks;

public interface FailureCallback {
    void onFailure(Exception e);
}
