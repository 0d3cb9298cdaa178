/*
 * Protocol payload whose kind selects one of four byte layouts, all sharing the level, osType,
 * primary and secondary fields. The byte constructor sets kind before calling parse, and f
 * switches on kind to decode. r encodes for sending, while i and getVersion report length and
 * version values that depend on kind. Per the toString labels, kind 0 is a bind request, kind 1 a
 * sub-device status, kind 2 SpO2 reminder settings, and any other kind a contacts-call switch.
 */
package app.protocol.bean;

import androidx.media3.container.WatchPayload;

import app.bytes.ByteUtils;

import com.lormeza.syncservice.sdk.property.SubDeviceStatus;
import com.lormeza.syncservice.sdk.property.WizCommonOperate;
import com.lormeza.syncservice.sdk.property.WizSwitchState;

import java.io.Serializable;
import java.util.Arrays;

public final class DeviceCommandBean extends WatchPayload {
    public final int kind;
    public int level;
    public Object primary;
    public Serializable secondary;
    public int osType;

    public DeviceCommandBean(byte[] bytes, int kind) {
        // set before decoding
        this.kind = kind;
        parse(bytes);
    }

    @Override
    public final void f(byte[] bytes) {
        switch (kind) {
            case 0:
                // Kind 0 layout is byte 0 level, byte 1 osType, then a 32-byte block at offset 2,
                // so the input needs at least 34 bytes or arraycopy throws. Both leading bytes are
                // read signed, so 0x80 becomes -128.
                this.level = bytes[0];
                this.osType = bytes[1];
                // The array is allocated only when absent, so a repeated decode refills the
                // existing one.
                if ((byte[]) this.secondary == null) {
                    this.secondary = new byte[32];
                }
                System.arraycopy(bytes, 2, (byte[]) this.secondary, 0, 32);
                return;
            case 1:
                // Input shorter than 7 bytes leaves primary and secondary null.
                if (bytes.length >= 7) {
                    byte[] macBytes = new byte[6];
                    System.arraycopy(bytes, 0, macBytes, 0, 6);
                    this.primary = ByteUtils.bytesToMacString(macBytes);
                    // The status byte is read unsigned, so 0xFF becomes 255, and a null from
                    // fromValue falls back to noSubDevice.
                    var subDeviceStatus = SubDeviceStatus.fromValue(bytes[6]&0xFF);
                    this.secondary = subDeviceStatus == null ? SubDeviceStatus.noSubDevice : subDeviceStatus;
                }
                return;
            case 2:
                // The two switch bytes are passed as signed values and default to WIZ_ON when
                // fromValue returns null; byte 2 is read unsigned, so 0xC8 gives a threshold of
                // 200.
                var autoSwitchState = WizSwitchState.fromValue(bytes[0]);
                this.secondary = autoSwitchState == null ? WizSwitchState.WIZ_ON : autoSwitchState;
                var remindSwitchState = WizSwitchState.fromValue(bytes[1]);
                this.primary = remindSwitchState == null ? WizSwitchState.WIZ_ON : remindSwitchState;
                this.level = bytes[2]&0xFF;
                return;
            default: {
                // Byte 0 is the operation and byte 1 the switch, both read unsigned; null lookups
                // default to WIZ_OPERATE_QUERY and WIZ_ON.
                var wizCommonOperate = WizCommonOperate.fromValue(bytes[0]&0xFF);
                this.secondary = wizCommonOperate == null ? WizCommonOperate.WIZ_OPERATE_QUERY : wizCommonOperate;
                var switchState = WizSwitchState.fromValue(bytes[1]&0xFF);
                this.primary = switchState == null ? WizSwitchState.WIZ_ON : switchState;
                return;
            }
        }
    }

    @Override
    public final int i() {
        // Kind 0 reports 66, the length r builds. Any kind other than 0, 1 and 2 reports level,
        // which r also uses as its buffer length.
        switch (kind) {
            case 0:  return 66;
            case 1:  return osType;
            case 2:  return osType;
            default:   return level;
        }
    }

    @Override
    public final byte[] r() {
        switch (kind) {
            case 0: {
                // Kind 0 body is 66 bytes: level, osType, then secondary at offset 2 and the name
                // at offset 34. A secondary longer than 32 bytes is cut to 32, and a shorter one
                // leaves trailing zeros.
                byte[] data = new byte[66];
                data[0] = (byte) this.level;
                data[1] = (byte) this.osType;
                byte[] bytes = (byte[]) this.secondary;
                if (bytes != null && bytes.length > 0) {
                    int length = bytes.length;
                    System.arraycopy(bytes, 0, data, 2, length > 32 ? 32 : length);
                }
                String str = (String) this.primary;
                // The name is written only when non-empty; otherwise bytes 34 to 65 stay zero.
                if (str != null && !str.isEmpty()) {
                    byte[] nameBytes = ByteUtils.stringToFixedBytes(32, (String) this.primary);
                    System.arraycopy(nameBytes, 0, data, 34, nameBytes.length);
                }
                return data;
            }
            case 1:
                return new byte[0];
            case 2: {
                byte[] data = new byte[3];
                // Null switches encode as WIZ_ON, the same default the decode side uses.
                if (((WizSwitchState) this.secondary) == null) {
                    data[0] = (byte) WizSwitchState.WIZ_ON.getValue();
                } else {
                    data[0] = (byte) ((WizSwitchState) this.secondary).getValue();
                }
                if (((WizSwitchState) this.primary) == null) {
                    data[1] = (byte) WizSwitchState.WIZ_ON.getValue();
                } else {
                    data[1] = (byte) ((WizSwitchState) this.primary).getValue();
                }
                data[2] = (byte) this.level;
                return data;
            }
            default: {
                // The buffer length comes from level, which the kind-only constructor sets to 2
                // for kind 3; a level below 2 makes the writes below throw.
                byte[] bytes = new byte[this.level];
                if (((WizCommonOperate) this.secondary) == null) {
                    bytes[0] = (byte) WizCommonOperate.WIZ_OPERATE_QUERY.getValue();
                } else {
                    bytes[0] = (byte) ((WizCommonOperate) this.secondary).getValue();
                }
                if (((WizSwitchState) this.primary) == null) {
                    bytes[1] = (byte) WizSwitchState.WIZ_ON.getValue();
                } else {
                    bytes[1] = (byte) ((WizSwitchState) this.primary).getValue();
                }
                return bytes;
            }
        }
    }

    @Override
    public int getVersion() {
        // Kind 0 fixes version 1, kind 1 reports level and kind 3 reports osType; every other kind
        // uses the base version.
        switch (kind) {
            case 0:    return 1;
            case 1:   return this.level;
            case 3:  return this.osType;
            default: return super.getVersion();
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return "BindDeviceBean{mBindauth=" + this.level + ", mOsType=" + this.osType + ", md5Data=" + Arrays.toString((byte[]) this.secondary) + ", bluetoothPairName='" + this.primary + "'}";
            case 1:    return "SubDeviceStatusBean{macAddress='" + this.primary + "', status=" + this.secondary + "}";
            case 2:  return "Spo2RemindInfoBean{mAutoSwitch=" + this.secondary + ", mRemindSwitch=" + this.primary + ", mLowThreshold=" + this.level + '}';
            default:  return "ContactsCallSwitchBean{mCmd=" + this.secondary + ", mSwitch=" + this.primary + "}";
        }
    }

    /**
     * Builds an empty payload for sending. Only kind 3 gets defaults: level 2, which is its body
     * length, and osType 1, which is its version. Every other field stays zero or null.
     */
    public DeviceCommandBean(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.level = 2;
                this.osType = 1;
                return;
            default:
        }
    }
}
