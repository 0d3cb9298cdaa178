/*
 * Adapts a one-argument callback to a LiveData observer: a passes each value on unchanged and
 * drops the callback's result.
 */
package androidx.camera.core.impl.utils;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** An observer that hands each value to a callback. */
public class v_2 implements Observer<Object> {
    public final Function1<Object, ?> callback;
    public final int kind;

    /**
     * The unchecked cast lets the callback be invoked with plain Object values.
     */
    @SuppressWarnings("unchecked")
    public v_2(Function1<?, ?> callback, int kind) {
        this.callback = (Function1<Object, ?>) callback;
        this.kind = kind;
    }

    @Override
    public void a(Object value) {
        callback.invoke(value);
    }
}
