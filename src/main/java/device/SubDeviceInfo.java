package device;

import com.lormeza.syncservice.sdk.property.SubDeviceStatus;

/** A device paired to the watch (for example earbuds): its MAC address and link status. */
public final class SubDeviceInfo {
    private String macAddress;
    private SubDeviceStatus status;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public SubDeviceStatus getStatus() {
        return status;
    }

    public void setStatus(SubDeviceStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SubDeviceInfo{macAddress='" + macAddress + "', status=" + status + '}';
    }
}
