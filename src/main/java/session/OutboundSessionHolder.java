package session;

/**
 * The Wi-Fi session that a receiver kind is registered around; also told when the resource package
 * has been downloaded (cache is the package's LocalResourceCache).
 */
public class OutboundSessionHolder {
    public final Object cache;
    public int downloads;

    public OutboundSessionHolder(Object cache) {
        this.cache = cache;
    }

    public void onDownloaded() {
        downloads++;
        ((cache.LocalResourceCache) cache).downloading = false;
    }
}
