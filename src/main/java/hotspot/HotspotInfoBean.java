package hotspot;

import androidx.media3.container.f;

import java.util.Arrays;

import app.bytes.ByteUtils;
import com.lormeza.syncservice.sdk.property.WifiSecurityType;

/**
 * The watch's Wi-Fi hotspot: name and password (32-byte C strings), then one byte each for the
 * security type, the frequency band and the hotspot state.
 */
public final class HotspotInfoBean extends f {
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
        name = ByteUtils.bytesToCString(Arrays.copyOfRange(data, 0, 32));
        password = ByteUtils.bytesToCString(Arrays.copyOfRange(data, 32, 64));
        securityType = WifiSecurityType.fromValue(data[64] & 0xFF);
        frequency = data[65] & 0xFF;
        state = data[66] & 0xFF;
    }

    @Override
    public int i() {
        return 67;
    }

    @Override
    public String toString() {
        return "HotspotInfoBean{name='" + name + "', securityType=" + securityType + ", frequency=" + frequency + ", state=" + state + '}';
    }
}
