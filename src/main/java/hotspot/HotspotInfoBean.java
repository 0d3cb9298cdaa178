package hotspot;

import androidx.media3.container.WatchPayload;

import java.util.Arrays;

import app.bytes.ByteUtils;
import com.lormeza.syncservice.sdk.property.WifiSecurityType;

/**
 * The watch's Wi-Fi hotspot, after the command and version bytes: name and password (32-byte C
 * strings), then one byte each for the security type, the frequency band and the hotspot state.
 */
public final class HotspotInfoBean extends WatchPayload {
    public String name;
    public String password;
    public WifiSecurityType securityType;
    public int frequency;
    public int state;

    public HotspotInfoBean(byte[] data) {
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        name = ByteUtils.bytesToCString(Arrays.copyOfRange(data, 2, 34));
        password = ByteUtils.bytesToCString(Arrays.copyOfRange(data, 34, 66));
        securityType = WifiSecurityType.fromValue(data[66] & 0xFF);
        frequency = data[67] & 0xFF;
        state = data[68] & 0xFF;
    }

    @Override
    public int i() {
        return 69;
    }

    @Override
    public String toString() {
        return "HotspotInfoBean{name='" + name + "', securityType=" + securityType + ", frequency=" + frequency + ", state=" + state + '}';
    }
}
