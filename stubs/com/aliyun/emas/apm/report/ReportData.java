/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): one report and, once sent, its outcome. */
package com.aliyun.emas.apm.report;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportData {
    public String eventId;
    public long eventTime;
    public Long launchTime;
    public Object payload;
    public Sdk sdk;
    public double sampleRate;
    public String sessionId;
    public AppInfo appInfo;
    public volatile boolean success;
    public volatile String errorMsg;

    /** The SDK that produced the report. */
    public static final class Sdk {
        public final String name;
        public final String version;

        public Sdk(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("name", name).put("version", version);
        }
    }
}
