package playback;

import player.MediaDetails;

/** A player and its current state. */
public class PlayerCore {
    public final State state = new State();

    /** The player's state as listeners read it. */
    public static class State {
        public MediaDetails mediaMetadata = new MediaDetails();
    }
}
