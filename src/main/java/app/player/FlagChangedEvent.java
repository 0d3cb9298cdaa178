package app.player;

/** Event 23 of a player: its playback flag changed to value. */
public class FlagChangedEvent {
    public final boolean value;

    public FlagChangedEvent(boolean value) {
        this.value = value;
    }
}
