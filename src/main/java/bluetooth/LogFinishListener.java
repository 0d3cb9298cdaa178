package bluetooth;

/** Told when the watch's device logs have all been fetched (DeviceLogManager.finishLog). */
public interface LogFinishListener {
    void onLogFinish();
}
