/*
 * One payload class covers several small commands, and the final kind field picks the layout.
 * toString labels kind 0 as battery info, 2 as call control, 3 as find phone, 4 as music control
 * and 5 as power-save mode. value holds the enum for the kind, and amount holds a number whose
 * meaning also depends on kind. f decodes bytes into these two fields, r encodes them back, and i
 * and getVersion report the size and version for each kind.
 */
package app.device.bean;

import androidx.media3.container.WatchPayload;

import com.lormeza.syncservice.sdk.property.DeviceFileType;
import com.lormeza.syncservice.sdk.property.WizBatteryStatus;
import com.lormeza.syncservice.sdk.property.WizCallControlType;
import com.lormeza.syncservice.sdk.property.WizCommonStage;
import com.lormeza.syncservice.sdk.property.WizMusicControlType;
import com.lormeza.syncservice.sdk.property.WizSwitchState;
import com.lormeza.syncservice.sdk.property.WizVoiceCmdType;

public final class CommandBean extends WatchPayload {
    /**
     * Set once in the constructor; every switch below reads it.
     */
    public final int kind;
    public Enum value;
    /**
     * Battery level for kind 0, volume for kind 4, and the encoded length for kinds 1 and 2.
     */
    public int amount;

    @Override
    public int getVersion() {
        return switch (kind) {
            case 3, 5, 6 -> 0;
            default -> super.getVersion();
        };
    }

    @Override
    public int i() {
        return switch (kind) {
            case 1, 2, 3, 5, 6 -> amount;
            default -> super.i();
        };
    }

    public CommandBean(byte[] data) {
        // kind is set before decoding. amount is set after and replaces anything assigned there.
        kind = 1;
        parse(data);
        // With amount at 1, r produces a one-byte kind 1 command and i reports 1.
        amount = 1;
    }

    public CommandBean(byte[] data, int kind) {
        this.kind = kind;
        parse(data);
    }

    @Override
    public final byte[] r() {
        switch (kind) {
            case 0:
                return new byte[0];
            // The array is amount bytes long, with the file type code in byte 0 and zeros after
            // it, so amount must be at least 1.
            case 1: {
                byte[] bytes = new byte[amount];
                bytes[0] = (byte) ((DeviceFileType) value).b();
                return bytes;
            }
            // Same layout as kind 1. A null value encodes as the reject code.
            case 2: {
                byte[] bytes = new byte[amount];
                if (value != null) {
                    bytes[0] = (byte) ((WizCallControlType) value).b();
                } else {
                    bytes[0] = (byte) WizCallControlType.WIZ_CALL_CONTROL_REJECT.b();
                }
                return bytes;
            }
            // Kinds 3 and 5 always encode one byte and fall back to WIZ_START and WIZ_OFF when
            // value is null.
            case 3: {
                byte[] bytes = new byte[1];
                if (value != null) {
                    bytes[0] = (byte) ((WizCommonStage) value).b();
                } else {
                    bytes[0] = (byte) WizCommonStage.WIZ_START.b();
                }
                return bytes;
            }
            // Kinds 0 and 4 encode to an empty array.
            case 4:
                return new byte[0];
            case 5: {
                byte[] bytes = new byte[1];
                if (value != null) {
                    bytes[0] = (byte) ((WizSwitchState) value).b();
                } else {
                    bytes[0] = (byte) WizSwitchState.WIZ_OFF.b();
                }
                return bytes;
            }
            // Kind 6, and any kind not listed, encodes the voice command code as one byte. value
            // must be set, because it is cast and read without a null check.
            default: return new byte[] {(byte) ((WizVoiceCmdType) value).b()};
        }
    }

    @Override
    public final void f(byte[] data) {
        switch (kind) {
            // Byte 0 is the level (0..255 after masking) and byte 1 is the status code, so data
            // needs at least 2 bytes here. An unknown status falls back to the normal status.
            case 0: {
                final int level = data[0] & 0xFF;
                amount = level;
                final WizBatteryStatus status = WizBatteryStatus.a(data[1] & 0xFF);
                if(status == null) {
                    value = WizBatteryStatus.WIZ_BATTERY_NORMAL_STATUS;
                } else {
                    value = status;
                }
                break;
            }
            // Kinds 1 to 5 read their code from byte 0 and replace an unknown code with a fixed
            // default, so value is never null for them.
            case 1: {
                final DeviceFileType type = DeviceFileType.a(data[0] & 0xFF);
                if(type == null) {
                    value = DeviceFileType.logFileNone;
                } else {
                    value = type;
                }
                break;
            }
            case 2: {
                final WizCallControlType callControlType = WizCallControlType.a(data[0] & 0xFF);
                if(callControlType == null) {
                    value = WizCallControlType.WIZ_CALL_CONTROL_REJECT;
                } else {
                    value = callControlType;
                }
                break;
            }
            case 3: {
                final WizCommonStage commonStageType = WizCommonStage.a(data[0] & 0xFF);
                if(commonStageType == null) {
                    value = WizCommonStage.WIZ_START;
                } else {
                    value = commonStageType;
                }
                break;
            }
            case 4: {
                final WizMusicControlType musicControlType = WizMusicControlType.a(data[0] & 0xFF);
                if(musicControlType == null) {
                    value = WizMusicControlType.WIZ_MUSIC_CMD_UNKNOWN;
                } else {
                    value = musicControlType;
                }
                // Byte 1 carries the volume.
                amount = data[1] & 0xFF;
                break;
            }
            case 5: {
                final WizSwitchState switchType = WizSwitchState.a(data[0]);
                if(switchType == null) {
                    value = WizSwitchState.WIZ_OFF;
                } else {
                    value = switchType;
                }
                break;
            }
            default:
                // There is no fallback here; value is whatever WizVoiceCmdType.a returns for byte
                // 0.
                value = WizVoiceCmdType.a(data[0]);
        }
    }

    @Override
    public String toString() {
        // Kinds 1 and 6, and unlisted kinds, use the base class text.
        return switch (kind) {
            case 0 -> "BatteryInfoBean{" +
                    "level=" + amount +
                    ", status=" + ((WizBatteryStatus) value) +
                    '}';
            case 2 -> "ContactsCallControlBean{" +
                    "mType=" + ((WizCallControlType) value) +
                    '}';
            case 3 -> "FindPhoneBean{" +
                    "status=" + ((WizCommonStage) value) +
                    '}';
            case 4 -> "MusicContorlBean{" +
                    "mCmd=" + ((WizMusicControlType) value) +
                    ", mVolume=" + amount +
                    '}';
            case 5 -> "SettingPowerSaveModeBean{" +
                    "mode=" + ((WizSwitchState) value) +
                    '}';
            default -> super.toString();
        };
    }
}
