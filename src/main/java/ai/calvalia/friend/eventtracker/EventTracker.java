/*
 * Keeps a global enabled flag and a bounded event channel. Loading the class launches its
 * background coroutine on the IO dispatcher in GlobalScope, so that coroutine is not tied to any
 * component lifecycle.
 */
package ai.calvalia.friend.eventtracker;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;

/**
 * 事件追踪器
 */
public abstract class EventTracker {
    public static volatile boolean enabled;

    /**
     * Holds at most 200 events; when full, a new send drops the oldest buffered event instead of
     * suspending the sender.
     */
    public static final Channel<CachedEvent> eventChannel = ChannelKt.Channel(200, BufferOverflow.DROP_OLDEST, null);

    static {
        coroutines.DefaultDispatcher defaultDispatcher = coroutines.DefaultDispatcher.INSTANCE;
        coroutines.IoDispatcher dispatcher = coroutines.IoDispatcher.INSTANCE;
        EventTracker$1 block = new EventTracker$1(2, null);
        // Launches the tracker's background coroutine
        BuildersKt.launch(GlobalScope.INSTANCE, dispatcher, CoroutineStart.DEFAULT, block);
    }
}
