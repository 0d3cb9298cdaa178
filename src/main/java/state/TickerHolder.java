package state;

/** Counts the time a state has been held (elapsed, ms); stateRef.state is the state it counts for. */
public final class TickerHolder {
    public int elapsed;
    public final Ref stateRef = new Ref();

    public static final class Ref {
        public Object state;
    }
}
