/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): when the process started. */
package com.aliyun.emas.apm;

public final class StartupTime {
    public long epochMillis = System.currentTimeMillis();
}
