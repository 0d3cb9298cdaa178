/*
 * Decodes a device information record: a 47-byte core (version triple, ID, MAC, name, serial)
 * followed by optional extension groups. f infers a version from the data length and reads fields
 * in order with a running offset. It reads each extension group only when the version reaches it.
 * i reports the length each version expects, and r encodes nothing. Multi-byte numbers are
 * little-endian via ByteUtils.bytesToInt, and text fields are zero-terminated UTF-8.
 */
package app.device.bean;

import android.util.Log;

import androidx.media3.container.WatchPayload;

import app.bytes.ByteUtils;
import app.filetransfer.LogConfig;

import com.lormeza.syncservice.sdk.property.WizColorDepthType;
import com.lormeza.syncservice.sdk.property.WizDevicePlatformType;
import com.lormeza.syncservice.sdk.property.WizDeviceShape;

public final class DeviceInfoBean extends WatchPayload {
/*
    typedef struct DeviceInfo {
        uint8_t majorVer;
        uint8_t minorVer;
        uint8_t microVer;
        uint16_t deviceId; //deviceID
        uint8_t deviceMac[6]; //MAC
        uint8_t deviceName[20];//Device name
        uint8_t deviceSn[16];//Device SN ASCLL
    } DeviceInfo;
    //extend info
    uint16_t resolutionWidth;
    uint16_t resolutionHeight;
    DeviceShape deviceShape;
    uint8_t deviceVersion[32];
    uint16_t previewWidth;
    uint16_t previewHeight;
    ColorDepthType colorDepth;
    DevicePlatformType platformType;
    uint8_t support_gps;
    uint16_t bg_radius;
    uint16_t preview_radius;
 */
    public int majorVer;
    public int minorVer;
    public int microVer;
    public int deviceId;
    public String deviceMac;
    public String deviceName;
    public String deviceSn;
    public int width;
    public int height;
    /**
     * Stays null, or at its previous value, when the shape code is unknown.
     */
    public WizDeviceShape shape;
    public String deviceVersion;
    public int previewWidth;
    public int previewHeight;
    public WizColorDepthType colorDepth;
    public WizDevicePlatformType platformType;
    public boolean supportGps;
    public int bgRadius;
    public int previewRadius;
    /**
     * Set by f from the data length to 0, 1, 4 or 5. It keeps its previous value when data is
     * under 47 bytes.
     */
    public int version;
    // The watch-face editor's device profile (DataTransferHandler's no-argument form).
    public int mode;
    public int thumbnailWidth;
    public int thumbnailHeight;
    public int offsetX;
    public int offsetY;

    @Override
    public int getVersion(){
        return version;
    }

    @Override
    public int i(){
        // Expected payload length per version: 47 for 0, 91 for 4, 95 for 5, and 84 for every other value.
        if(version == 5){
            // The core is 47 bytes. Adding width and height (4), shape (1) and the version string
            // (32) gives 84. Adding preview size (4), colour depth, platform and the GPS flag
            // gives 91. Adding the two radii gives 95.
            return 47 + 2*2 + 1 + 32 + 2*2 + 1 + 1 + 1 + 2*2;
        }
        if(version == 4){
            return 47 + 2*2 + 1 + 32 + 2*2 + 1 + 1 + 1;
        }
        if(version == 0){
            return 47;
        }
        return 47 + 2*2 + 1 + 32;
    }



    @Override
    public byte[] r() {
        return new byte[0];
    }
    @Override
    public void f(byte[] data) {
        // Shorter data is logged, through LogConfig.logger when one is set and Android's Log
        // otherwise. Every field, version included, then keeps its previous value.
        if(data.length < 47){
            if(LogConfig.enabled) {
                if(LogConfig.logger != null) {
                    LogConfig.logger.logVerbose(" wizsdk-DeviceInfoBean DeviceInfoBean data: insufficient length");
                } else {
                    Log.v("wizsdk-DeviceInfoBean", "DeviceInfoBean data: insufficient length");
                }
            }

            return;
        }
        // 按数据长度判断版本, 0~46 字节为各版本共有内容
        if(data.length >= 95){
            version = 5;
        }else if(data.length >= 91){
            version = 4;
        }else {
            if(data.length > 47){
                version = 1;
            }else{
                version = 0;
            }
        }
        // Core layout: offsets 0–2 hold the version bytes, 3–4 the device ID, 5–10 the MAC, 11–30
        // the name and 31–46 the serial.
        int offset = 0;


        majorVer = data[offset] & 0xFF;offset += 1;
        minorVer = data[offset] & 0xFF;offset += 1;
        microVer = data[offset] & 0xFF;offset += 1;
        byte[] deviceIdBytes = new byte[2];
        System.arraycopy(data, offset, deviceIdBytes, 0, 2);
        offset += 2;
        // For example, ID bytes {0x01, 0x02} give 0x0201 = 513.
        deviceId = ByteUtils.bytesToInt(deviceIdBytes);

        byte[] deviceMacBytes = new byte[6];
        System.arraycopy(data, offset, deviceMacBytes, 0, 6);
        offset += 6;
        LogConfig.log("wizsdk-DeviceInfoBean", ByteUtils.toHexString(deviceMacBytes));
        deviceMac = ByteUtils.bytesToMacString(deviceMacBytes);

        byte[] deviceNameBytes = new byte[20];
        System.arraycopy(data, offset, deviceNameBytes, 0, 20);
        offset += 20;
        // Name and serial become null when their field starts with a 0 byte.
        deviceName = ByteUtils.bytesToCString(deviceNameBytes);

        byte[] deviceSnBytes = new byte[16];
        System.arraycopy(data, offset, deviceSnBytes, 0, 16);
        offset += 16;
        deviceSn = ByteUtils.bytesToCString(deviceSnBytes);

        if (version > 0) {
            // Version 1 needs 84 bytes. With 48 to 83 bytes, f stops here after the core fields,
            // so the preview defaults and radius resets below are not applied either.
            if(data.length < 47 + 37){
                LogConfig.log("wizsdk-DeviceInfoBean", "DeviceInfoBean data: insufficient length for version 1");
                return;
            }
            byte[] widthBytes = new byte[2];
            System.arraycopy(data, offset, widthBytes, 0, 2);
            offset += 2;
            width = ByteUtils.bytesToInt(widthBytes);
            byte[] heightBytes = new byte[2];
            System.arraycopy(data, offset, heightBytes, 0, 2);
            offset += 2;
            height = ByteUtils.bytesToInt(heightBytes);
            // An unknown shape code leaves shape unchanged, but the offset still moves past its
            // byte.
            final WizDeviceShape deviceShape = WizDeviceShape.a(data[offset] & 0xFF);
            if (deviceShape != null) {
                shape = deviceShape;
            }
            offset += 1;
            byte[] deviceVersionBytes = new byte[32];
            System.arraycopy(data, offset, deviceVersionBytes, 0, 32);
            offset += 32;
            deviceVersion = ByteUtils.bytesToCString(deviceVersionBytes);
        }

        // Defaults for devices below version 4 are a 220 × 220 preview, COLOR_16, ACTIONS and no
        // GPS. They are set before the version check, so versions 0 and 1 get them too.
        previewWidth = 220;
        previewHeight = 220;
        colorDepth = WizColorDepthType.COLOR_16;
        platformType = WizDevicePlatformType.ACTIONS;
        supportGps = false;
        if(version >= 4){
            if(data.length < 47 + 37 + 7){
                LogConfig.log("wizsdk-DeviceInfoBean", "DeviceInfoBean data: insufficient length for version 4");
                return;
            }
            byte[] previewWidthBytes = new byte[2];
            System.arraycopy(data, offset, previewWidthBytes, 0, 2);
            offset += 2;
            previewWidth = ByteUtils.bytesToInt(previewWidthBytes);

            byte[] previewHeightBytes = new byte[2];
            System.arraycopy(data, offset, previewHeightBytes, 0, 2);
            offset += 2;
            previewHeight = ByteUtils.bytesToInt(previewHeightBytes);

            // Unknown colour-depth and platform codes fall back to the same defaults set above.
            final WizColorDepthType colorDepthType = WizColorDepthType.a(data[offset] & 0xFF);
            offset += 1;
            if(colorDepthType == null) {
                colorDepth = WizColorDepthType.COLOR_16;
            } else {
                colorDepth = colorDepthType;
            }

            final WizDevicePlatformType devicePlatformType = WizDevicePlatformType.a(data[offset] & 0xFF);
            offset += 1;
            if(devicePlatformType == null) {
                platformType = WizDevicePlatformType.ACTIONS;
            } else {
                platformType = devicePlatformType;
            }

            // Any non-zero byte means GPS is supported.
            supportGps = data[offset] != 0;
            offset += 1;
        }

        // The radii are reset to 0 on each parse and are read only for version 5, from offsets
        // 91–94.
        bgRadius = 0;
        previewRadius = 0;
        if(version >= 5){
            byte[] bgRadiusBytes = new byte[2];
            System.arraycopy(data, offset, bgRadiusBytes, 0, 2);
            offset += 2;
            bgRadius = ByteUtils.bytesToInt(bgRadiusBytes);

            byte[] previewRadiusBytes = new byte[2];
            System.arraycopy(data, offset, previewRadiusBytes, 0, 2);
            offset += 2;
            previewRadius = ByteUtils.bytesToInt(previewRadiusBytes);
        }
    }

    @Override
    public String toString() {
        return "DeviceInfoBean{" +
                "mMajorVer=" + majorVer +
                ", mMinorVer=" + minorVer +
                ", mMicroVer=" + microVer +
                ", mDeviceId=" + deviceId +
                ", mDeviceMac='" + deviceMac + '\'' +
                ", mDeviceName='" + deviceName + '\'' +
                ", mDeviceSn='" + deviceSn + '\'' +
                ", mWidth=" + width +
                ", mHeight=" + height +
                ", mShape=" + shape +
                ", mDeviceVersion='" + deviceVersion + '\'' +
                ", previewWidth = " + previewWidth +
                ", previewHeight = " + previewHeight +
                ", colorDepth = " + colorDepth +
                ", platformType = " + platformType +
                ", supportGps = " + supportGps +
                ", bgRadius = " + bgRadius +
                ", previewRadius = " + previewRadius +
                '}';
    }

    public DeviceInfoBean(){

    }
    public DeviceInfoBean(byte[] data){
        super(data);
    }

}
