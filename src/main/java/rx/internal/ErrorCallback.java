/*
 * Observer contract that receives the subscription's Disposable first, then an error.
 */
package rx.internal;

import io.reactivex.rxjava3.disposables.Disposable;

public interface ErrorCallback
{
  public abstract void onSubscribe(Disposable disposable);
  
  public abstract void onError(Throwable error);
}
