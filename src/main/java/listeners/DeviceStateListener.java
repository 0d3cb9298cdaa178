package listeners;

/** The watch's bind and connection state callbacks (BindStateCallback turns them into events). */
public interface DeviceStateListener {
    void onBindInfoCleared();

    void onConnectionStateChanged(int status);
}
