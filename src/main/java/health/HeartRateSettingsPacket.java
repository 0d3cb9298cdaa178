package health;

import androidx.media3.container.WatchPayload;

import com.lormeza.syncservice.sdk.property.WizSwitchState;

/**
 * The heart-rate settings, both ways. After the command and version bytes a reply carries
 * automatic measuring, the high/low warning switch, the upper and the lower warning level (one
 * byte each); r() (toBytes()) sends the same four bytes. Kind 1 is the reply to a set.
 */
public final class HeartRateSettingsPacket extends WatchPayload {
    public final int kind;
    public int mode;
    public int encodeLen;
    public WizSwitchState autoMeasure = WizSwitchState.WIZ_OFF;
    public WizSwitchState heartRateWarning = WizSwitchState.WIZ_OFF;
    public int warningMaxLevel;
    public int warningMinLevel;

    public HeartRateSettingsPacket() {
        this.kind = 0;
    }

    public HeartRateSettingsPacket(byte[] data, int kind) {
        this.kind = kind;
        parse(data);
    }

    @Override
    public void f(byte[] data) {
        WizSwitchState auto = WizSwitchState.fromValue(data[2] & 0xFF);
        autoMeasure = auto != null ? auto : WizSwitchState.WIZ_OFF;
        WizSwitchState warning = WizSwitchState.fromValue(data[3] & 0xFF);
        heartRateWarning = warning != null ? warning : WizSwitchState.WIZ_OFF;
        warningMaxLevel = data[4] & 0xFF;
        warningMinLevel = data[5] & 0xFF;
    }

    @Override
    public byte[] r() {
        return new byte[] {(byte) autoMeasure.getValue(), (byte) heartRateWarning.getValue(),
                (byte) warningMaxLevel, (byte) warningMinLevel};
    }

    @Override
    public int i() {
        return 4;
    }
}
