package wi;

import com.bes.sdk.device.HmDevice;

/** Device connection callback of the BES connector. */
public interface b_2 {
    void c(HmDevice device);

    void k();
}
