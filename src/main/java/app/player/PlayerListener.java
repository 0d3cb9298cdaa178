package app.player;

/** A listener bound to a player's state. */
public class PlayerListener {
    public final PlayerState player;

    public PlayerListener(PlayerState player) {
        this.player = player;
    }
}
