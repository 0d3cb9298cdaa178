package androidx.appcompat.widget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A state (f) with listeners that hear each change on the handler c (a mediautil.HandlerWrapper). */
public final class q_2 {
    public Object f;
    public final Object c;
    public final List<mediautil.ValueConsumer> listeners = new CopyOnWriteArrayList<>();

    /** Dispatches queued (a) and the value last set through n (e). */
    public int a;
    public Object e;

    public q_2(Object initial, mediautil.HandlerWrapper handler) {
        this.f = initial;
        this.c = handler;
    }

    /** Queues a dispatch to the listeners on the handler. */
    public void i(Runnable dispatch) {
        ((mediautil.HandlerWrapper) c).post(dispatch);
    }

    public void n(int value) {
        e = value;
    }
}
