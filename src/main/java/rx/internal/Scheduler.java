/*
 * Disposable that schedules a task to run after a delay in a given time unit and returns a
 * Disposable.
 */
package rx.internal;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler
  implements Disposable
{
  public abstract Disposable schedule(Runnable task, long delay, TimeUnit unit);
}
