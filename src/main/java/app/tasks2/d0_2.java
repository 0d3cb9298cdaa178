package app.tasks2;

/** An audio renderer; j1 sends its events to the listener on the listener's handler. */
public final class d0_2 {
    /** Event dispatcher: a the listener, b the handler it is called on. */
    public static final class EventDispatcher {
        public final java.util.function.Consumer<Exception> a;
        public final Object b;

        public EventDispatcher(java.util.function.Consumer<Exception> a, Object b) {
            this.a = a;
            this.b = b;
        }
    }

    public final EventDispatcher j1;

    public d0_2(EventDispatcher j1) {
        this.j1 = j1;
    }
}
