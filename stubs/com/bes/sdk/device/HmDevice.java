// Stand-in for the earbuds maker's device SDK (Bestechnic), which no registry serves: a found device.
package com.bes.sdk.device;

import com.bes.sdk.utils.DeviceProtocol;

/** A found device: a its classic (SPP) address, b its BLE address, c the RSSI, d the name, e the protocol. */
public class HmDevice {
    public String a;
    public String b;
    public short c;
    public String d;
    public DeviceProtocol e;
}
