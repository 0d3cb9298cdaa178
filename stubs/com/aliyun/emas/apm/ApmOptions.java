/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): the options the reporter reads. */
package com.aliyun.emas.apm;

public final class ApmOptions {
    public boolean isOnline;
    public String appKey;
    public String appSecret;
    public String channel;
}
