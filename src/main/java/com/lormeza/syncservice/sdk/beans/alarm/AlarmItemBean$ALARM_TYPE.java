/*
 * Two alarm kinds, local and delay; no numeric code is stored.
 */
package com.lormeza.syncservice.sdk.beans.alarm;

public enum AlarmItemBean$ALARM_TYPE {
    ALARM_TYPE_LOCAL,
    ALARM_TYPE_DELAY,
}
