package model;

import com.lormeza.syncservice.sdk.property.DeviceType;

import scan.ScannedDevice;

/** A watch seen by the LE scan: its type, MAC address (the device id) and name. */
public class WizDevice implements ScannedDevice {
    private DeviceType type;
    private String mac;
    private String name;

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getDeviceId() {
        return mac;
    }

    @Override
    public String getDeviceName() {
        return name;
    }

    @Override
    public String toString() {
        return "WizDevice{type=" + type + ", mac='" + mac + "', name='" + name + "'}";
    }
}
