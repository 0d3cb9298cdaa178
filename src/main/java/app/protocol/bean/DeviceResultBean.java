/*
 * Protocol payload with two layouts chosen by kind. Kind 0 decodes a bind state code and an auth
 * code and sends an empty body. Any other kind decodes and sends a single OTA state byte. The
 * constructor sets kind, and seeds bindStateCode to 1 for non-zero kinds, before calling parse.
 */
package app.protocol.bean;

import androidx.media3.container.WatchPayload;

public final class DeviceResultBean extends WatchPayload {
    public int bindStateCode;
    public int code;
    public final int kind;

    public DeviceResultBean(byte[] bytes, int kind) {
        // set before decoding
        this.kind = kind;
        if (kind != 0) {
            this.bindStateCode = 1;
        }
        parse(bytes);
    }

    @Override
    public final void f(byte[] bytes) {
        switch (kind) {
            case 0:
                // Both bytes are read unsigned, so 0xFF gives 255; kind 0 input needs at least 2
                // bytes.
                this.bindStateCode = bytes[0]&0xFF;
                this.code = bytes[1]&0xFF;
                return;
            default: {
                this.code = bytes[0] & 0xFF;
                return;
            }
        }
    }

    @Override
    public final byte[] r() {
        switch (kind) {
            case 0:
                return new byte[0];
            default: {
                // bindStateCode sets the payload length here; the constructor sets it to 1 for
                // the code byte.
                byte[] sendData = new byte[this.bindStateCode];
                sendData[0] = (byte) this.code;
                return sendData;
            }
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return "BindDeviceResultBean{mBindStateCode=" + this.bindStateCode + ", mAuthCode=" + this.code + '}';
            default:  return "OtaStateBean{otaState=" + this.code + '}';
        }
    }
}
