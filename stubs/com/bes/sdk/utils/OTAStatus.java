/* Stand-in for the BES earbuds OTA SDK's status enum (a vendor SDK that no registry serves). */
package com.bes.sdk.utils;

public enum OTAStatus {
    STATUS_UNKNOWN, STATUS_STARTED, STATUS_UPDATING, STATUS_SUCCEED, STATUS_FAILED, STATUS_CANCELED
}
