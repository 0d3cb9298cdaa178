/*
 * Encodes and decodes one of two fixed byte layouts, chosen by the final type field. The
 * no-argument constructor gives the 350-byte notice-content layout, and the byte-array constructor
 * gives the settings layout of three one-byte enum codes. The three Object fields are shared by
 * both layouts: they hold enum values in the settings layout and title, package-name and content
 * strings in the notice layout, so each method switches on type before casting them. f decodes, r
 * encodes, i reports the encoded length, and getVersion is 0 for both layouts.
 */
package notifications;

import androidx.media3.container.WatchPayload;

import app.bytes.ByteUtils;
import app.camera2.ObjectUtils;

import com.lormeza.syncservice.sdk.property.WizCommonOperateEx;
import com.lormeza.syncservice.sdk.property.WizDistanceUnit;
import com.lormeza.syncservice.sdk.property.WizTemperatureUnit;

public final class SettingsUnitBean
        extends WatchPayload
{
    // 0: notice content layout, 1: settings unit layout
    public final int type;
    /**
     * Settings layout: a WizCommonOperateEx. Notice layout: the title string, encoded into a
     * 64-byte field.
     */
    public Object command;
    /**
     * Settings layout: a WizTemperatureUnit. Notice layout: the package-name string, encoded into
     * a 32-byte field.
     */
    public Object temperatureUnit;
    /**
     * Settings layout: a WizDistanceUnit. Notice layout: the content string, encoded into a
     * 250-byte field.
     */
    public Object distanceUnit;
    /**
     * Notice layout: the leading 4-byte integer of the record.
     */
    public int timeStamp;

    /**
     * Builds an empty notice-content payload, whose string fields the caller fills before
     * encoding.
     */
    public SettingsUnitBean() {
        super();
        this.type = 0;
    }

    /**
     * type is set before parse(data) so that the layout switches in this class see the settings
     * layout, whose branch of f reads bytes 0 to 2. timeStamp is set afterwards, and r() sizes its
     * output from it.
     */
    public SettingsUnitBean(byte[] data) {
        this.type = 1;
        parse(data);
        // in the settings unit layout this field holds the payload length
        this.timeStamp = 3;
    }

    @Override
    public final void f(byte[] data) {
        switch(this.type) {
            default: {
                // Masking with 255 turns the signed byte into 0..255. A code that fromValue cannot
                // map (null) falls back to query here, and to Celsius and kilometre for the next
                // two bytes.
                WizCommonOperateEx operateEx = WizCommonOperateEx.fromValue(data[0] & 255);
                if (operateEx == null) {
                    operateEx = WizCommonOperateEx.WIZ_OPERATE_QUERY;
                }

                this.command = operateEx;
                WizTemperatureUnit temperatureUnit = WizTemperatureUnit.fromValue(data[1] & 255);
                if (temperatureUnit == null) {
                    temperatureUnit = WizTemperatureUnit.WIZ_CELSIUS;
                }

                this.temperatureUnit = temperatureUnit;
                WizDistanceUnit distanceUnit = WizDistanceUnit.fromValue(data[2] & 255);
                if (distanceUnit == null) {
                    distanceUnit = WizDistanceUnit.WIZ_KILOMETER;
                }

                this.distanceUnit = distanceUnit;
                return;
            }
            // The notice layout decodes only the leading 4-byte integer; the title, package and
            // content fields are left as they were.
            case 0: {
                byte[] bytes = new byte[4];
                System.arraycopy(data, 0, bytes, 0, 4);
                this.timeStamp = ByteUtils.bytesToInt(bytes);
            }
        }
    }

    @Override
    public final int getVersion() {
        int version;
        switch(this.type) {
            default: {
                version = 0;
                return version;
            }
            case 0: {
                version = 0;
            }
        }

        return version;
    }

    /**
     * The notice length is the sum of its field widths, 4 + 64 + 32 + 250 = 350. The settings
     * length is timeStamp, which is 3 after the byte-array constructor.
     */
    @Override
    public final int i() {
        int length;
        switch(this.type) {
            default: {
                length = this.timeStamp;
                return length;
            }
            case 0: {
                length = 350;
            }
        }

        return length;
    }

    @Override
    public final byte[] r() {
        switch(this.type) {
            default: {
                // The array is sized by timeStamp, so the constructor's value of 3 gives exactly
                // the three codes. Null fields encode as the same defaults that f falls back to.
                byte[] command = new byte[this.timeStamp];
                WizCommonOperateEx operateEx = (WizCommonOperateEx)this.command;
                byte value;
                if (operateEx != null) {
                    value = (byte)operateEx.getValue();
                }
                else {
                    value = (byte)WizCommonOperateEx.WIZ_OPERATE_QUERY.getValue();
                }

                command[0] = value;
                WizTemperatureUnit unit = (WizTemperatureUnit)this.temperatureUnit;
                if (unit != null) {
                    value = (byte)unit.getValue();
                }
                else {
                    value = (byte)WizTemperatureUnit.WIZ_CELSIUS.getValue();
                }

                command[1] = value;
                WizDistanceUnit wizDistanceUnit = (WizDistanceUnit)this.distanceUnit;
                if (wizDistanceUnit != null) {
                    value = (byte)wizDistanceUnit.getValue();
                }
                else {
                    value = (byte)WizDistanceUnit.WIZ_KILOMETER.getValue();
                }

                command[2] = value;
                return command;
            }
            case 0: {
                // The fields start at offsets 0, 4, 68 and 100; each start is the previous start
                // plus that field's width of 4, 64 or 32. The String casts throw
                // ClassCastException if these fields hold non-String values.
                byte[] bytes = new byte[350];
                byte[] chunk = ByteUtils.intToBytes(this.timeStamp, 4);
                System.arraycopy(chunk, 0, bytes, 0, 4);
                chunk = ByteUtils.stringToFixedBytes(64, (String)this.command);
                System.arraycopy(chunk, 0, bytes, 4, chunk.length);
                chunk = ByteUtils.stringToFixedBytes(32, (String)this.temperatureUnit);
                System.arraycopy(chunk, 0, bytes, 68, chunk.length);
                byte[] content = ByteUtils.stringToFixedBytes(250, (String)this.distanceUnit);
                System.arraycopy(content, 0, bytes, 100, content.length);
                return bytes;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder;
        switch(this.type) {
            default: {
                return "SettingsUnitBean{mCmd=" + (WizCommonOperateEx) this.command + ", mTemperature="
                        + (WizTemperatureUnit) this.temperatureUnit + ", mDistance="
                        + (WizDistanceUnit) this.distanceUnit + "}";
            }
            case 0: {
                // The widths, the length of 350 and the version are printed as constants, not read
                // from the fields.
                stringBuilder = new StringBuilder("NoticeContentBean{AEM_MSG_MAX_TITLE_LEN=64, AEM_MAX_PKG_NAME_LEN=32, AEM_MSG_MAX_CONTENT_LEN=250, mTimeStamp=");
                stringBuilder.append(this.timeStamp);
                stringBuilder.append(", mTitle='");
                stringBuilder.append((String)this.command);
                stringBuilder.append("', mPkgName='");
                stringBuilder.append((String)this.temperatureUnit);
                stringBuilder.append("', mContent='");
                return ObjectUtils.appendStrings(stringBuilder, (String)this.distanceUnit, "', length=350, version=0}");
            }
        }
    }
}
