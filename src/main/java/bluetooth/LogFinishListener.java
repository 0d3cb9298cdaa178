package bluetooth;

import java.util.List;

/** Told, with the paths of the log files written, when the watch's device logs have all been fetched (DeviceLogManager.finishLog). */
public interface LogFinishListener {
    void onLogFinish(List<String> files);
}
