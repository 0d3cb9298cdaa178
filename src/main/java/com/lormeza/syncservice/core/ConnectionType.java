package com.lormeza.syncservice.core;

/** The link a watch session runs over: Bluetooth LE or classic SPP (RFCOMM). */
public enum ConnectionType {
    BLE,
    SPP
}
