package mediautil;

/** Hands a new state to the listeners of the holder (kind 1: a widget's state listeners). */
public final class StateUpdateTask implements Runnable {
    public final androidx.appcompat.widget.q_2 holder;
    public final Object state;
    public final int kind;

    public StateUpdateTask(androidx.appcompat.widget.q_2 holder, Object state, int kind) {
        this.holder = holder;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (ValueConsumer listener : holder.listeners) {
            listener.accept(state);
        }
    }
}
