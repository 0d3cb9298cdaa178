package player;

import android.content.Context;

import androidx.appcompat.widget.q_2;

/**
 * A player's shared state: its context and the holder of its audio session id (f) with the handler
 * that tells listeners (c), and its analytics (whose listeners include the media metrics session).
 */
public class PlayerState {
    public final analytics.AnalyticsCollector analytics = new analytics.AnalyticsCollector();
    public final Context context;
    public final q_2 sessionHolder;

    public PlayerState(Context context, q_2 sessionHolder) {
        this.context = context;
        this.sessionHolder = sessionHolder;
    }
}
