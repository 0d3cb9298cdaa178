package player;

/** One item of a player's playlist: its id and where it plays from. */
public class PlaylistItem {
    public final String mediaId;
    public final android.net.Uri uri;

    public PlaylistItem(String mediaId, android.net.Uri uri) {
        this.mediaId = mediaId;
        this.uri = uri;
    }
}
