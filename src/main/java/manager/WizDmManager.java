package manager;

import app.device.bean.DeviceInfoBean;

/** Keeps what the watch last told about itself: its device information. */
public final class WizDmManager {
    private static volatile WizDmManager instance;

    public volatile DeviceInfoBean deviceInfo;

    public static WizDmManager getInstance() {
        if (instance == null) {
            synchronized (WizDmManager.class) {
                if (instance == null) {
                    instance = new WizDmManager();
                }
            }
        }
        return instance;
    }
}
