/*
 * Callback that receives the finished Task once it completes, whether it succeeded or failed.
 */
package app.task;

public interface CompleteListener {
  void onComplete(Task task);
}
