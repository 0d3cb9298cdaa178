package player;

/** Hands a listener's calls on to its player. */
public class ListenerBridge {
    public final PlayerImpl owner;

    public ListenerBridge(PlayerImpl owner) {
        this.owner = owner;
    }
}
