/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): the app block of a report. */
package com.aliyun.emas.apm.report;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {
    public final String pkg;
    public final String versionName;
    public final long versionCode;
    public final String channel;

    public AppInfo(String pkg, String versionName, long versionCode, String channel) {
        this.pkg = pkg;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.channel = channel;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("package", pkg).put("versionName", versionName)
                .put("versionCode", versionCode).put("channel", channel);
    }
}
