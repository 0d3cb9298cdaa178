package player;

/** A media item's metadata (title, artist and the like). */
public class MediaDetails {
}
