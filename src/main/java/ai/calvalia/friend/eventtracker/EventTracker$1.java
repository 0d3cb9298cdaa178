package ai.calvalia.friend.eventtracker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The block that EventTracker launches when it loads: the tracker's loop (runEventTrackerLoop). */
final class EventTracker$1 implements Function2<Object, Continuation<? super Unit>, Object> {
    EventTracker$1(int arity, Continuation<?> completion) {
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> completion) {
        return EventTrackerLoopKt.runEventTrackerLoop(completion);
    }
}
