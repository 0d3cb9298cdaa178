/*
 * Log commands: system log, core dump, runtime, and runtime start and stop.
 */
package com.lormeza.syncservice.sdk.log;

public enum LogCommandType {
    SYSLOG,
    COREDUMP,
    RUNTIME,
    RT_START,
    RT_STOP,
}
