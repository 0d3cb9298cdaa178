/*
 * Groups recorded MethodInvocation entries under a telemetry config version; the list reference is
 * kept as passed, so later changes the caller makes to that list show through.
 */
package com.google.android.gms.common.internal;

import java.util.List;

/** A batch of recorded calls. */
public class TelemetryData {
    public final int telemetryConfigVersion;
    public final List<MethodInvocation> methodInvocations;

    public TelemetryData(int telemetryConfigVersion, List<MethodInvocation> methodInvocations) {
        this.telemetryConfigVersion = telemetryConfigVersion;
        this.methodInvocations = methodInvocations;
    }
}
