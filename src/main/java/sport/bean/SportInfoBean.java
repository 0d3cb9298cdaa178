/*
 * Sport settings for automatic start, pause and stop, the heart-rate alarm switch and the alarm
 * value, converted to and from a five-byte payload. r writes one byte per field in declaration
 * order, and f reads the same layout back. getVersion and i return the plain version and extra
 * fields.
 */
package sport.bean;

import com.lormeza.syncservice.sdk.property.WizSwitchState;

public final class SportInfoBean extends androidx.media3.container.WatchPayload {

    public SportInfoBean() {
    }

    public SportInfoBean(byte[] value) {
        super(value);
    }

    public WizSwitchState mAutoStart;// 自动开始

    public WizSwitchState mAutoPause;// 自动暂停

    public WizSwitchState mAutoStop;// 自动结束

    public WizSwitchState mHrAlarmEnable;// 心率预警

    public int mHrAlarmValue;// 心率预警值

    @Override
    public final String toString() {
        return "SportInfoBean{" +
                "mAutoStart=" + mAutoStart +
                ", mAutoPause=" + mAutoPause +
                ", mAutoStop=" + mAutoStop +
                ", mHrAlarmEnable=" + mHrAlarmEnable +
                ", mHrAlarmValue=" + mHrAlarmValue +
                '}';
    }

    public int version;

    public int extra;

    @Override
    public final int getVersion() {
        return version;
    }

    @Override
    public final int i() {
        return extra;
    }

    @Override
    public final byte[] r() {
        // In this layout, bytes 0 to 3 hold the four switch codes and byte 4 holds the alarm
        // value.
        byte[] payload = new byte[1 + 1 + 1 + 1 + 1];

        WizSwitchState autoStart = mAutoStart;
        // A switch that was never set is written as WIZ_OFF's code, so r does not fail on null
        // fields.
        if (autoStart == null) {
            payload[0] = (byte) WizSwitchState.WIZ_OFF.b();
        } else {
            payload[0] = (byte) autoStart.b();
        }
        WizSwitchState autoPause = mAutoPause;
        if (autoPause == null) {
            payload[1] = (byte) WizSwitchState.WIZ_OFF.b();
        } else {
            payload[1] = (byte) autoPause.b();
        }
        WizSwitchState autoStop = mAutoStop;
        if (autoStop == null) {
            payload[2] = (byte) WizSwitchState.WIZ_OFF.b();
        } else {
            payload[2] = (byte) autoStop.b();
        }
        WizSwitchState hrAlarmEnable = mHrAlarmEnable;
        if (hrAlarmEnable == null) {
            payload[3] = (byte) WizSwitchState.WIZ_OFF.b();
        } else {
            payload[3] = (byte) hrAlarmEnable.b();
        }
        int hrAlarmValue = mHrAlarmValue;
        // The cast keeps only the low 8 bits, so 300 becomes 44.
        payload[4] = (byte) hrAlarmValue;

        return payload;
    }

    @Override
    public final void f(byte[] data) {
        WizSwitchState autoStart = WizSwitchState.a(data[0]);
        // A code for which WizSwitchState.a returns null falls back to WIZ_ON, the opposite of the
        // WIZ_OFF default that r writes for a null field.
        if (autoStart == null) {
            mAutoStart = WizSwitchState.WIZ_ON;
        } else {
            mAutoStart = autoStart;
        }

        WizSwitchState autoPause = WizSwitchState.a(data[1]);
        if (autoPause == null) {
            mAutoPause = WizSwitchState.WIZ_ON;
        } else {
            mAutoPause = autoPause;
        }

        WizSwitchState autoStop = WizSwitchState.a(data[2]);
        if (autoStop == null) {
            mAutoStop = WizSwitchState.WIZ_ON;
        } else {
            mAutoStop = autoStop;
        }

        WizSwitchState hrAlarmEnable = WizSwitchState.a(data[3]);
        if (hrAlarmEnable == null) {
            mHrAlarmEnable = WizSwitchState.WIZ_ON;
        } else {
            mHrAlarmEnable = hrAlarmEnable;
        }

        // Masking reads the byte as 0 to 255, so a stored -56 comes back as 200, which undoes the
        // cast in r for values in that range.
        int hrAlarmValue = data[4] & 0xFF;
        mHrAlarmValue = hrAlarmValue;
    }
}
