package player;

/** The audio attributes of playback. */
public class AudioAttrs {
}
