package capture;

/** Relays the camera's results for one request (tasks2.DispatchRunnable kinds 7-10). */
public final class CaptureResultRelay {
    public final CaptureRequestTracker request;

    public CaptureResultRelay(CaptureRequestTracker request) {
        this.request = request;
    }
}
