/*
 * Observer contract that receives the subscription's Disposable, then a success signal with no
 * value.
 */
package rx.internal;

import io.reactivex.rxjava3.disposables.Disposable;

public interface SuccessCallback
{
  public abstract void onSubscribe(Disposable disposable);
  
  public abstract void onSuccess();
}
