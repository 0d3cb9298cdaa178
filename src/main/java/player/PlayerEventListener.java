package player;

/** Hears a player's playlist changes: a new timeline, and the move to another item (with the reason). */
public interface PlayerEventListener {
    void onTimelineChanged(Object timeline, int reason);

    void onMediaItemTransition(PlaylistItem item, int reason);
}
