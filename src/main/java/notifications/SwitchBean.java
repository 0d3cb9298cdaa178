/*
 * Encodes and decodes small switch-state payloads in three layouts picked by the final type given
 * to the constructor. Type 0 is a main switch plus a one-byte count, type 1 is a single reply
 * switch, and any other value is a single weather switch. parse(layer) runs in the constructor
 * after type is set. The int fields length and totalNumber change role with the layout: for types
 * 0 and 1, length is the encoded size, while for other types totalNumber is the size and length
 * the version, as i(), getVersion and toString show.
 */
package notifications;

import androidx.media3.container.WatchPayload;

import com.lormeza.syncservice.sdk.property.WizSwitchState;

public final class SwitchBean
        extends WatchPayload {
    public WizSwitchState mainSwitch;
    // 0: notice info, 1: short reply switch, other: weather switch
    public final int type;
    /**
     * Encoded size for types 0 and 1, and version for other types. Nothing in this class assigns
     * it, so it stays 0 until a caller sets it.
     */
    public int length;
    /**
     * Type 0: the switch count from byte 1. Type 1: the value returned as version. Other types:
     * the encoded size.
     */
    public int totalNumber;

    /**
     * type is assigned first so that any call into the overrides during parse(layer) sees the
     * chosen layout.
     */
    public SwitchBean(byte[] layer, int arg) {
        this.type = arg;
        parse(layer);
    }

    @Override
    public final void f(byte[] data) {
        switch (this.type) {
            case 1: {
                // The state byte is passed to fromValue as a signed value. An unmapped state falls
                // back to WIZ_OFF for types 0 and 1, and to WIZ_ON for other types.
                WizSwitchState switchState = WizSwitchState.fromValue(data[0]);
                if (switchState == null) {
                    switchState = WizSwitchState.WIZ_OFF;
                }

                this.mainSwitch = switchState;
                return;
            }
            case 0: {
                WizSwitchState switchState = WizSwitchState.fromValue(data[0]);
                if (switchState == null) {
                    switchState = WizSwitchState.WIZ_OFF;
                }

                this.mainSwitch = switchState;
                // Masking with 255 makes the count read as 0..255; for example, byte 0xC8 gives
                // 200.
                this.totalNumber = data[1] & 255;
                return;
            }
            default: {
                WizSwitchState switchState = WizSwitchState.fromValue(data[0]);
                if (switchState == null) {
                    switchState = WizSwitchState.WIZ_ON;
                }

                this.mainSwitch = switchState;
            }
        }
    }

    @Override
    public final int getVersion() {
        int version;
        switch (this.type) {
            case 0: {
                version = 0;
                return version;
            }
            case 1: {
                version = this.totalNumber;
                return version;
            }
            default: {
                version = this.length;
                return version;
            }
        }
    }

    @Override
    public final int i() {
        int size;
        switch (this.type) {
            case 0:
                size = this.length;
                return size;
            case 1:
                size = this.length;
                return size;
            default:
                size = this.totalNumber;
                return size;
        }
    }

    /**
     * Writes the same state codes that f reads. When mainSwitch is null, type 0 writes WIZ_OFF and
     * every other type writes WIZ_ON.
     */
    @Override
    public final byte[] r() {
        WizSwitchState switchState;
        byte[] data;
        switch (this.type) {
            case 1: {
                data = new byte[1];
                switchState = this.mainSwitch;
                if (switchState != null) {
                    data[0] = (byte) switchState.getValue();
                    return data;
                }

                data[0] = (byte) WizSwitchState.WIZ_ON.getValue();
                return data;
            }
            case 0: {
                // The array is sized by length, so length must be at least 2 for the two bytes
                // written below; any extra bytes stay zero.
                data = new byte[this.length];

                switchState = this.mainSwitch;
                if (switchState != null) {
                    data[0] = (byte) switchState.getValue();
                    // The (byte) cast keeps only the low 8 bits, so a count of 300 is written as
                    // 44.
                    data[1] = (byte) this.totalNumber;
                    return data;
                }

                data[0] = (byte) WizSwitchState.WIZ_OFF.getValue();
                data[1] = (byte) this.totalNumber;
                return data;
            }
            // Type 2 is encoded exactly like the default branch.
            case 2: {
                data = new byte[1];
                switchState = this.mainSwitch;
                if (switchState != null) {
                    data[0] = (byte) switchState.getValue();
                    return data;
                }

                data[0] = (byte) WizSwitchState.WIZ_ON.getValue();
                return data;
            }
            default:
                data = new byte[1];
                switchState = this.mainSwitch;
                if (switchState != null) {
                    data[0] = (byte) switchState.getValue();

                    return data;
                }

                data[0] = (byte) WizSwitchState.WIZ_ON.getValue();
                return data;
        }

    }

    @Override
    public final String toString() {
        switch (this.type) {
            default: {
                StringBuilder stringBuilder = new StringBuilder("WeatherSwitchBean{weatherSwitch=");
                stringBuilder.append(this.mainSwitch);
                stringBuilder.append(", length=");
                stringBuilder.append(this.totalNumber);
                stringBuilder.append(", version=");
                stringBuilder.append(this.length);
                stringBuilder.append('}');
                return stringBuilder.toString();
            }
            case 1: {
                StringBuilder stringBuilder = new StringBuilder("NotifyShortReplySwitchBean{replySwitch=");
                stringBuilder.append(this.mainSwitch);
                stringBuilder.append("}");
                return stringBuilder.toString();
            }
            case 0: {
                StringBuilder stringBuilder = new StringBuilder("NoticeInfoBean{mMainSwitch=");
                stringBuilder.append(this.mainSwitch);
                stringBuilder.append(", mSwitchTotalNumber=");
                stringBuilder.append(this.totalNumber);
                stringBuilder.append(", length=");
                stringBuilder.append(this.length);
                stringBuilder.append(", version=0}");
                return stringBuilder.toString();
            }

        }
    }
}
