package app.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

/** A player's state: its playback flag and the listeners that hear its events (id, event). */
public class PlayerState {
    public boolean playbackFlag;
    public final Listeners listeners = new Listeners();

    public static final class Listeners {
        public final List<BiConsumer<Integer, Object>> all = new CopyOnWriteArrayList<>();

        public void sendEvent(int id, Object event) {
            for (BiConsumer<Integer, Object> listener : all) {
                listener.accept(id, event);
            }
        }
    }
}
