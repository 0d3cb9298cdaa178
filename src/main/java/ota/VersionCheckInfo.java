package ota;

/** The OTA version query's body: the watch model, its MAC, name and current firmware version. */
public class VersionCheckInfo {
    public String deviceModel = "";
    public String macAddress = "";
    public String deviceName = "";
    public String currentVersion = "";

    @Override
    public String toString() {
        return "VersionCheckInfo{deviceModel=" + deviceModel + ", macAddress=" + macAddress + ", deviceName="
                + deviceName + ", currentVersion=" + currentVersion + "}";
    }
}
