/*
 * Runs a task for a scheduler, then disposes that scheduler once the task ends, whether it returns
 * or throws. The running thread is recorded so that a dispose() issued from inside the task can
 * take the direct shutdown path. isDisposed() simply reports the scheduler's own status.
 */
package rx.internal;

import com.google.android.gms.internal.mlkit_vision_common.x_2;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.schedulers.NewThreadWorker;

public final class ScheduledRunnable
  implements Disposable, Runnable
{
  public final Runnable task;
  public Thread runner;
  public final Scheduler scheduler;
  
  public ScheduledRunnable(Runnable task, Scheduler scheduler)
  {
    this.task = task;
    this.scheduler = scheduler;
  }
  
  @Override
  public final void dispose()
  {
    // From its own thread, shut the worker's executor down directly.
    if (this.runner == Thread.currentThread())
    {
      Object worker = this.scheduler;
      if ((worker instanceof NewThreadWorker))
      {
        // shutdown() sets the disposed flag, so a second dispose skips the executor shutdown.
        ((NewThreadWorker) worker).shutdown();
        return;
      }
    }
    this.scheduler.dispose();
  }
  
  @Override
  public final boolean isDisposed()
  {
    return this.scheduler.isDisposed();
  }

  @Override
  public final void run()
  {
    // Set before the task starts, so that a dispose() from within the task sees its own thread
    // here.
    this.runner = Thread.currentThread();
    try
    {
      this.task.run();
    }
    catch (Throwable error)
    {
      try
      {
        x_2.c(error);
        // The error propagates only after the finally block has disposed and cleared the runner,
        // so cleanup happens on both paths.
        throw error;
      }
      finally
      {
        dispose();
        this.runner = null;
      }
    }
    dispose();
    this.runner = null;
  }
}
