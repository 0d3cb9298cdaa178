/*
 * An immutable telemetry record of one timed service call: the method and service, the status
 * codes of its result and connection, start and end times, the calling module and entry point, and
 * latency. TelemetryData groups these records into batches.
 */
package com.google.android.gms.common.internal;

import android.os.Parcelable;
import android.support.v4.media.ParcelCreator;

/** One timed call recorded for telemetry. */
public class MethodInvocation {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<MethodInvocation> CREATOR = (Parcelable.Creator) new ParcelCreator(27);
    public final int methodKey;
    public final int resultStatusCode;
    public final int connectionResultStatusCode;
    public final long startTimeMillis;
    public final long endTimeMillis;
    public final String callingModuleId;
    public final String callingEntryPoint;
    public final int serviceId;
    /**
     * The latency is stored as passed; it is not worked out here from startTimeMillis and
     * endTimeMillis.
     */
    public final int latencyMillis;

    /**
     * The arguments come in the same order as the fields they fill.
     */
    public MethodInvocation(int methodKey, int resultStatusCode, int connectionResultStatusCode,
            long startTimeMillis, long endTimeMillis, String callingModuleId, String callingEntryPoint,
            int serviceId, int latencyMillis) {
        this.methodKey = methodKey;
        this.resultStatusCode = resultStatusCode;
        this.connectionResultStatusCode = connectionResultStatusCode;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
        this.callingModuleId = callingModuleId;
        this.callingEntryPoint = callingEntryPoint;
        this.serviceId = serviceId;
        this.latencyMillis = latencyMillis;
    }
}
