/*
 * Maps an 8-byte user profile record to fields and back. The record holds a two-byte birth year,
 * one byte each for month and day, a gender byte, a two-byte weight in hundredths and a one-byte
 * height. f needs at least 8 input bytes. r allocates length bytes, so length must be 8 or more
 * before r runs, and i reports the same value.
 */
package app.device.bean;

import androidx.media3.container.WatchPayload;

import app.bytes.ByteUtils;

import com.bytedance.realx.video.h_2;
import com.lormeza.syncservice.sdk.property.WizGender;

public final class UserInfoBean extends WatchPayload {
    public WizGender gender;
    public int bornDay;
    public int bornMonth;
    public int bornYear;
    public double weight;
    public int height;
    public int version;
    public int length;

    @Override
    public final int i() {
        return length;
    }

    @Override
    public final int getVersion() {
        return version;
    }

    public UserInfoBean(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final String toString() {
        return h_2.h(new StringBuilder("UserInfoBean{mBornYear=").append(bornYear).append(", mBornMonth=").append(bornMonth)
                .append(", mBornDay=").append(bornDay).append(", mGender=").append(gender).append(", weight=").append(weight)
                .append(", mHeight="), height, '}');
    }

    @Override
    public final void f(byte[] bytes) {
        byte[] bYear = new byte[2];
        System.arraycopy(bytes, 0, bYear, 0, 2);
        bornYear = ByteUtils.bytesToInt(bYear);

        bornMonth = bytes[2] & 0xFF;
        bornDay = bytes[3] & 0xFF;

        // Gender values that fromValue does not map fall back to SECRET, and r writes SECRET for a
        // null gender, so the gender byte is always filled.
        WizGender wizGender = WizGender.fromValue(bytes[4] & 0xFF);
        if (wizGender == null) {
            wizGender = WizGender.SECRET;
        }
        gender = wizGender;

        // weight is stored in hundredths
        byte[] weightB = new byte[2];
        System.arraycopy(bytes, 5, weightB, 0, 2);
        // Example: a stored value of 7050 gives 70.5.
        weight = ByteUtils.bytesToInt(weightB) / 100D;
        height = bytes[7] & 0xFF;
    }

    @Override
    public final byte[] r() {
        byte[] byteArray = new byte[length];
        byte[] chunk = ByteUtils.intToBytes(bornYear, 2);
        System.arraycopy(chunk, 0, byteArray, 0, 2);

        byteArray[2] = (byte) bornMonth;

        byteArray[3] = (byte) bornDay;

        if (gender == null) {
            byteArray[4] = (byte) WizGender.SECRET.getValue();
        } else {
            byteArray[4] = (byte) gender.getValue();
        }
        // The value is rounded to the nearest hundredth. Values that need more than two bytes
        // don't fit.
        chunk = ByteUtils.intToBytes((int) Math.round(weight * 100), 2);
        System.arraycopy(chunk, 0, byteArray, 5, 2);
        // Month, day and height are written as single bytes, so only values 0 to 255 come back
        // unchanged through f.
        byteArray[7] = (byte) height;
        return byteArray;
    }
}
