package player;

import analytics.AnalyticsCollector;

/** A player: its analytics, its playlist items (each value an Indexed) and its listener set. */
public class PlayerImpl {
    public final AnalyticsCollector analytics = new AnalyticsCollector();
    public Item[] items = new Item[0];
    public androidx.appcompat.widget.q_2 listeners;

    public static final class Item {
        public Object value;
    }
}
