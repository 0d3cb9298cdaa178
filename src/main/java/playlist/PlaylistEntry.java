package playlist;

import android.net.Uri;

/** One media playlist that the HLS tracker follows; refresh(force) asks for a reload. */
public class PlaylistEntry {
    public final Uri uri;
    public int refreshCount;
    public boolean forced;

    public PlaylistEntry(Uri uri) {
        this.uri = uri;
    }

    public void refresh(boolean force) {
        refreshCount++;
        forced = force;
    }
}
