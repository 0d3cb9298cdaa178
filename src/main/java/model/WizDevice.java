/*
 * Holds a scanned watch's type, name and MAC address as mutable fields and exposes name and MAC
 * through the ScannedDevice view.
 */
package model;

import com.lormeza.syncservice.sdk.property.DeviceType;

import scan.ScannedDevice;

/** A watch found by a scan: its kind, name and address. */
public class WizDevice implements ScannedDevice {
    /**
     * Each field stays null until its setter runs, and its getter then returns null.
     */
    private DeviceType type;
    private String name;
    private String mac;

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** The device id is the MAC address. */
    @Override
    public String getDeviceId() {
        return mac;
    }

    /**
     * Returns the same value as getName.
     */
    @Override
    public String getDeviceName() {
        return name;
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return "WizDevice{type=" + type + ", name=" + name + ", mac=" + mac + "}";
    }
}
