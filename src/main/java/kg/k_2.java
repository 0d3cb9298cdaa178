package kg;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/** The completion of a task continued with another task: c the continuation, d the result task. */
public class k_2 implements OnCanceledListener, OnFailureListener, OnSuccessListener<Object> {
    public final Continuation<Object, Object> c;
    public final n d;

    public k_2(Continuation<Object, Object> continuation, n result) {
        this.c = continuation;
        this.d = result;
    }

    @Override
    public void onFailure(Exception error) {
        d.j(error);
    }

    @Override
    public void onCanceled() {
        d.k();
    }

    @Override
    public void onSuccess(Object value) {
        d.i(value);
    }
}
