/*
 * Converts one small measurement or setting record to and from its wire bytes. The type field
 * chooses the variant: a single raw value, a language setting, or a status-plus-reading record for
 * heart rate, pressure or SpO2. The constructor fixes type and the encoded length, then calls the
 * inherited parse. f decodes, r encodes and toString labels the record, each switching on the same
 * type. The fields secondary and value mean different things per type, so a new variant must be
 * handled in every switch.
 */
package app.measure.bean;

import android.text.TextUtils;

import androidx.media3.container.WatchPayload;

import app.camera2.ObjectUtils;

import com.bytedance.realx.video.h_2;
import com.lormeza.syncservice.sdk.property.CommonMeasuringStatus;
import com.lormeza.syncservice.sdk.property.WizHeartRateMeasuringStatus;
import com.lormeza.syncservice.sdk.property.WizLanguage;
import com.lormeza.syncservice.sdk.property.WizSpo2MeasuringStatus;

import unnamed.TextUtils2;

public final class MeasurementBean extends WatchPayload {

    // Bean variant: 0 plain value, 1 language, 2 heart rate, 3 pressure, anything else SpO2.
    public final int type;
    /**
     * Holds the decoded enum for types 1 and up, and for type 0 only the optional label from the
     * string constructor; toString casts it by type, so it must match.
     */
    public Object payload;

    /**
     * Byte length of the encoded language record for type 1, the decoded reading (0 to 255) for
     * status records, and 1 when built with a label.
     */
    public int secondary;
    /**
     * The raw reading for type 0, but for status records the fixed encoded length of 2 that r and
     * i use.
     */
    public int value;

    /**
     * Length fields are set before parse runs; type 0 leaves both at zero.
     */
    public MeasurementBean(byte[] bytes, int type) {
        this.type = type;
        if (type == 1) {
            secondary = 1;
        } else if (type != 0) {
            value = 2;
        }
        parse(bytes);
    }

    public MeasurementBean(byte[] data, String str) {
        // Builds a plain-value record whose payload string replaces the class name in toString.
        this(data, 0);
        secondary = 1;
        payload = str;
    }

    @Override
    public final int getVersion() {
        switch (type) {
            case 0:
                return b;
            case 1:
                return value;
            default:
                return 0;
        }
    }

    @Override
    public final int i() {
        switch (type) {
            case 1:
            case 0:
                return secondary;
            case 2:
            case 3:
            case 4:
                return value;
        }
        return value;
    }

    @Override
    public final void f(byte[] bytes) {
        switch (type) {
            case 0:
                // Masking with 255 keeps a byte such as 0xC8 as 200 rather than -56.
                value = (bytes[0] & 255);
                return;
            case 1:
                WizLanguage lang = WizLanguage.fromValue(bytes[0] & 255);
                payload = lang != null ? lang : WizLanguage.LANG_EN_GB;
                return;
            case 2:
                WizHeartRateMeasuringStatus status = WizHeartRateMeasuringStatus.fromValue(bytes[0]);
                payload = status != null ? status : WizHeartRateMeasuringStatus.WIZ_HEART_RATE_MEASURE_COMMON_ERROR;
                secondary = (bytes[1] & 255);
                return;
            case 3:
                CommonMeasuringStatus commonStatus = CommonMeasuringStatus.fromValue(bytes[0]);
                payload = commonStatus != null ? commonStatus : CommonMeasuringStatus.commonError;
                secondary = (bytes[1] & 255);
                return;
            default:
                WizSpo2MeasuringStatus status2 = WizSpo2MeasuringStatus.fromValue(bytes[0]);
                payload = status2 != null ? status2 : WizSpo2MeasuringStatus.WIZ_SPO2_MEASURE_COMMON_ERROR;
                secondary = (bytes[1] & 255);
        }
    }

    @Override
    public final byte[] r() {
        switch (type) {
            case 0:
                // Only the low 8 bits survive, so a value of 300 is sent as 44.
                return new byte[]{(byte) value};
            case 1:
                byte[] bytes = new byte[secondary];
                if ((WizLanguage) payload == null) {
                    bytes[0] = (byte) WizLanguage.LANG_EN_GB.getValue();
                } else {
                    bytes[0] = (byte) ((WizLanguage) payload).getValue();
                }
                return bytes;
            case 2:
                byte[] bytes2 = new byte[value];
                // A null payload is written as the same default that f substitutes.
                if ((WizHeartRateMeasuringStatus) payload == null) {
                    bytes2[0] = (byte) WizHeartRateMeasuringStatus.WIZ_HEART_RATE_MEASURE_COMMON_ERROR.getValue();
                } else {
                    bytes2[0] = (byte) ((WizHeartRateMeasuringStatus) payload).getValue();
                }
                // Readings above 127 become negative Java bytes but keep their bit pattern, so the
                // mask in f restores them.
                bytes2[1] = (byte) secondary;
                return bytes2;
            case 3:
                byte[] bytes3 = new byte[value];
                if ((CommonMeasuringStatus) payload == null) {
                    bytes3[0] = (byte) CommonMeasuringStatus.commonError.getValue();
                } else {
                    bytes3[0] = (byte) ((CommonMeasuringStatus) payload).getValue();
                }
                bytes3[1] = (byte) secondary;
                return bytes3;
            default:
                byte[] bytes4 = new byte[value];
                if ((WizSpo2MeasuringStatus) payload == null) {
                    bytes4[0] = (byte) WizSpo2MeasuringStatus.WIZ_SPO2_MEASURE_COMMON_ERROR.getValue();
                } else {
                    bytes4[0] = (byte) ((WizSpo2MeasuringStatus) payload).getValue();
                }
                bytes4[1] = (byte) secondary;
                return bytes4;
        }
    }

    @Override
    public final String toString() {
        switch (type) {
            case 0:
                String str = (String) payload;
                // A null or empty label falls back to the simple class name.
                if (TextUtils.isEmpty(str)) {
                    str = MeasurementBean.class.getSimpleName();
                }
                return ObjectUtils.appendIntString(TextUtils2.newBuilderConcat(str, "{value = "), value, "}");
            case 1:
                return "LanguageSettingBean{mCurrentLang=" + ((WizLanguage) payload) + "}";
            case 2:
                return h_2.h(new StringBuilder("HeartRateMeasureBean{status=").append(((WizHeartRateMeasuringStatus) payload)).append(", value="), secondary, '}');
            case 3:
                return h_2.h(new StringBuilder("PressureMeasureBean{status=").append(((CommonMeasuringStatus) payload)).append(", value="), secondary, '}');
            default:
                return h_2.h(new StringBuilder("Spo2MeasureBean{status=").append(((WizSpo2MeasuringStatus) payload)).append(", value="), secondary, '}');
        }
    }
}
