/*
 * Producer side of a CompletableTask. It completes the task once, with either a result or an
 * exception, while holding the task's lock, then wakes waiting threads and listeners.
 */
package app.task;

import app.tasks.CompletableTask;

public class TaskCompletionSource implements tasks.CompletionSource {
  public final CompletableTask task = new CompletableTask();

  public final void setException(Exception exception) {
    CompletableTask completableTask = task;
    synchronized (completableTask.lock) {
      // The first completion wins. Later calls to either setter return without changing the task.
      if (completableTask.done) return;
      completableTask.done = true;
      completableTask.exception = exception;
      // notifyAll wakes threads waiting on the lock; listeners are then notified while the lock is
      // still held.
      completableTask.lock.notifyAll();
      completableTask.notifyListeners();
    }
  }

  public final void setResult(Object result) {
    CompletableTask completableTask = task;
    synchronized (completableTask.lock) {
      if (completableTask.done) return;
      completableTask.done = true;
      completableTask.result = result;
      completableTask.lock.notifyAll();
      completableTask.notifyListeners();
    }
  }
}
