/*
 * Blocking and asynchronous helpers over CompletableTask. await waits off the main thread for a
 * task to finish, and call runs a Callable on the shared pool and returns its task.
 */
package app.task;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import app.dispatch2.DispatchRunnable;
import app.tasks.CompletableTask;
import app.tasks.LatchWaiter;
import app.tasks.TaskListenerDispatcher;

public abstract class Tasks {
  public static Object await(Task task) throws ExecutionException, InterruptedException {
    // Blocking on the main Looper's thread is refused outright with IllegalStateException.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      throw new IllegalStateException("await must not be called on the UI thread");
    }
    CompletableTask completableTask = (CompletableTask) task;
    boolean completed;
    // Reads done under the task's lock. If the task has already finished, the fast path returns
    // the result or throws ExecutionException wrapping the stored exception, without registering
    // listeners.
    synchronized (completableTask.lock) {
      completed = completableTask.done;
    }
    if (completed) {
      if (!task.isSuccessful()) {
        throw new ExecutionException(task.getException());
      }
      return task.getResult();
    }

    LatchWaiter waiter = new LatchWaiter(0);
    completableTask = (CompletableTask) task;
    TaskExecutor executor = TaskExecutor.instance;
    // The same waiter is registered as both success and failure listener via the serial executor,
    // so either outcome lets the latch wait below return.
    completableTask.addListener(
        new TaskListenerDispatcher(executor.serialExecutor, (SuccessListener) waiter));
    completableTask.addListener(
        new TaskListenerDispatcher(executor.serialExecutor, (FailureListener) waiter));
    // An interrupt while waiting propagates as InterruptedException.
    waiter.latch.await();
    if (!task.isSuccessful()) {
      throw new ExecutionException(task.getException());
    }
    return task.getResult();
  }

  public static CompletableTask call(Callable callable) {
    ThreadPoolExecutor threadPoolExecutor = TaskExecutor.instance.executor;
    TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
    try {
      threadPoolExecutor.execute(
          new DispatchRunnable(taskCompletionSource, callable, 2));
    } catch (Exception e) {
      taskCompletionSource.setException(e);
    }
    return taskCompletionSource.task;
  }
}
