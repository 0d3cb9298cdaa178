package ota;

import java.util.Map;

/** Takes the OTA version query's result event (the plugin's upgrade listener sends it to Dart). */
public interface VersionResultListener {
    void onVersionResult(Map<String, Object> result);
}
