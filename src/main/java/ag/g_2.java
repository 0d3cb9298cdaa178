package ag;

import android.os.Binder;
import android.os.Parcel;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Callback binder handed to the service with a call: the service's answer (transaction 1, a
 * status code) completes the task. Kind 1 is the module-install callback.
 */
public final class g_2 extends Binder {
    private final TaskCompletionSource<Object> completion;
    private final int kind;

    public g_2(TaskCompletionSource<Object> completion, int kind) {
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        completion.trySetResult(data.readInt());
        return true;
    }
}
