/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): a fresh id per report. */
package com.aliyun.emas.apm.util;

import java.util.UUID;

public final class UUIDUtils {
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
