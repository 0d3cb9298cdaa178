package wakelock;

import unnamed.ToggleMessage;
import unnamed.WakelockHost;

/** The wakelock_plus host API that WakelockPlusChannels.setUp binds to its channels. */
public interface WakelockApi extends WakelockHost {
    void toggle(ToggleMessage message);
}
