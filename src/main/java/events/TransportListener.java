package events;

/** Hears how each chunk write of a transport went. */
public interface TransportListener {
    void onChunkSent(byte[] chunk);

    void onError(Throwable error);
}
