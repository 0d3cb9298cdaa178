// Stand-in for the earbuds maker's device SDK (Bestechnic), which no registry serves: the link kinds.
package com.bes.sdk.utils;

public enum DeviceProtocol {
    PROTOCOL_SPP,
    PROTOCOL_BLE,
    PROTOCOL_USB,
    PROTOCOL_GATT_BR_EDR
}
