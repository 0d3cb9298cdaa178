package ai.calvalia.friend.eventtracker;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.m;
import kotlinx.coroutines.o0_2;
import kotlinx.coroutines.u_2;

/**
 * 事件追踪器
 */
public abstract class EventTracker {
    public static volatile boolean enabled;

    /**
     * Holds up to 200 events. When it is full the oldest event is dropped, so senders never wait.
     */
    public static final kotlinx.coroutines.channels.e<CachedEvent> eventChannel = m.a(200, 4, BufferOverflow.DROP_OLDEST);

    static {
        // The background coroutine starts on first class load.
        coroutines.DefaultDispatcher defaultDispatcher = coroutines.DefaultDispatcher.INSTANCE;
        coroutines.IoDispatcher dispatcher = coroutines.IoDispatcher.INSTANCE;
        EventTracker$1 block = new EventTracker$1(2, null);
        // Launches the tracker's background coroutine
        u_2.x(o0_2.a, dispatcher, null, block, 2);
    }
}
