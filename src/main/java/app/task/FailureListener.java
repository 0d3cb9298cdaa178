/*
 * Callback that receives the exception a task failed with.
 */
package app.task;

public interface FailureListener {
  void onFailure(Exception e);
}
