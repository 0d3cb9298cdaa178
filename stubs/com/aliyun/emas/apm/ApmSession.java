/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): the current session. */
package com.aliyun.emas.apm;

import java.util.UUID;

public final class ApmSession {
    public String sessionId = UUID.randomUUID().toString();
}
