package mf;

import com.google.android.datatransport.Priority;

import java.util.Map;

/** Scheduler config: b maps each priority to its values; a gives the delay of an attempt. */
public final class b_2 {
    public final nf.g_2.Clock a_clock;
    public final Map<Priority, mf.c_2> b;

    public b_2(nf.g_2.Clock clock, Map<Priority, mf.c_2> b) {
        this.a_clock = clock;
        this.b = b;
    }

    /** Delay before an attempt: the base delay grown 3x per attempt but never before the backend's next call time, capped at the maximum. */
    public long a(Priority priority, long nextRequestMs, int attemptNumber) {
        long untilNext = nextRequestMs - a_clock.b();
        mf.c_2 values = b.get(priority);
        long grown = (long) (Math.pow(3.0, Math.max(1, attemptNumber) - 1) * values.a);
        return Math.min(Math.max(untilNext, grown), values.b);
    }
}
