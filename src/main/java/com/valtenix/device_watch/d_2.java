package com.valtenix.device_watch;

/** The OTA network listener the plugin hands the manager: told the version query's result. */
public interface d_2 {
    void onOtaVersionResult(int code, Object info);
}
