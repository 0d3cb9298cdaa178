/*
 * Carries a hotspot's name, password, security type, frequency and state; each setter stores its
 * value as given, with no checks.
 */
package wifi;

import com.lormeza.syncservice.sdk.property.WifiSecurityType;

/** The watch's hotspot as the app hands it on. */
public final class WifiHotspotInfo {
    private String name;
    private String password;
    private WifiSecurityType securityType;
    /**
     * Frequency and state stay 0 until they are set.
     */
    private int frequency;
    private int state;

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSecurityType(WifiSecurityType securityType) {
        this.securityType = securityType;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setState(int state) {
        this.state = state;
    }
}
