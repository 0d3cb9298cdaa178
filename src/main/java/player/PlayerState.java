package player;

import android.content.Context;

import androidx.appcompat.widget.q_2;

/** A player's shared state: its context and the holder of its audio session id (f) with the handler that tells listeners (c). */
public class PlayerState {
    public final Context context;
    public final q_2 sessionHolder;

    public PlayerState(Context context, q_2 sessionHolder) {
        this.context = context;
        this.sessionHolder = sessionHolder;
    }
}
