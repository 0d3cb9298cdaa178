/*
 * Lists the update states, from unknown and idle through transfer to complete.
 */
package com.lormeza.syncservice.ota;

// OTA状态
public enum OtaState {
    STATE_UNKNOWN,
    STATE_IDLE,
    STATE_PREPARING,
    STATE_PREPARED,
    STATE_TRANSFERRING,
    STATE_TRANSFERRED,
    STATE_START,
    STATE_COMPLETE,
}
