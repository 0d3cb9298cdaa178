/*
 * Passes a source task's outcome on to the result task d: failure, cancellation and success become
 * setException, setCanceled and setResult. Because d accepts only one completion, a second
 * callback on the same object throws IllegalStateException.
 */
package kg;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/** The completion of a task continued with another task: c the continuation, d the result task. */
public class ContinueWithTaskCompletion implements OnCanceledListener, OnFailureListener, OnSuccessListener<Object> {
    public final Continuation<Object, Object> c;
    public final CompletableTask d;

    public ContinueWithTaskCompletion(Continuation<Object, Object> continuation, CompletableTask result) {
        this.c = continuation;
        this.d = result;
    }

    @Override
    public void onFailure(Exception error) {
        d.setException(error);
    }

    @Override
    public void onCanceled() {
        d.setCanceled();
    }

    @Override
    public void onSuccess(Object value) {
        d.setResult(value);
    }
}
