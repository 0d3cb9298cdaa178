/*
 * Parses a binary environment record in f into a 22-byte header and a list of timed sub-items,
 * while r serializes nothing and returns an empty array. The header holds two 4-byte timestamps,
 * total and average values scaled by 100, a GPS flag, a 2-byte sub-item count and index, and a
 * more-data flag. After the header come a 2-byte item count and fixed-width items whose width
 * depends on the inherited protocol version b. Parsing stops at the first length check that fails,
 * leaving any field not yet reached at its previous value.
 */
package sensor.environment;

import android.util.Log;

import androidx.media3.container.WatchPayload;

import app.bytes.ByteUtils;
import app.filetransfer.LogConfig;
import app.logging.LogSink;

import com.bytedance.realx.video.h_2;
import com.ss.android.ttvecamera.o;

import java.util.ArrayList;

public final class EnvironmentDataBean extends WatchPayload {

    public int beginTimestamp;
    public int endTimestamp;
    // 原始值除以100
    public double totalValue;
    // 原始值除以100
    public double averageValue;
    public boolean hasGps;
    // 当前时间段内总的子项个数
    public int subItemNum;
    // 当前上传的是第几个子项数据
    public int subItemIndex;
    public boolean hasMore;
    // Sub-items; null when the input is shorter than 24 bytes.
    public ArrayList<o> items;

    public EnvironmentDataBean(byte[] bytesArray) {
        super(bytesArray);
    }

    @Override
    public final byte[] r() {
        return new byte[0];
    }

    @Override
    public final void f(byte[] bytesArray) {
        // Below 22 bytes nothing is parsed, and the message goes to the LogConfig sink when one is
        // set, otherwise to Log.e, never both.
        if (bytesArray.length < 22) {
            LogSink logSink = LogConfig.logSink;
            if (logSink != null) {
                logSink.log(" EnvironmentDataBean fromList() data is null or data.length < getMinLength()");
                return;
            }
            Log.e("EnvironmentDataBean", "fromList() data is null or data.length < getMinLength()");
            return;
        }
        // One 4-byte buffer is reused, and each copy overwrites all four bytes, so no earlier
        // value leaks in.
        byte[] tmp = new byte[4];
        System.arraycopy(bytesArray, 0, tmp, 0, 4);
        beginTimestamp = ByteUtils.bytesToInt(tmp);
        System.arraycopy(bytesArray, 4, tmp, 0, 4);
        endTimestamp = ByteUtils.bytesToInt(tmp);
        System.arraycopy(bytesArray, 8, tmp, 0, 4);
        // For example, a raw 1234 becomes 12.34.
        totalValue = (double) ByteUtils.bytesToInt(tmp) / 100.0;
        System.arraycopy(bytesArray, 12, tmp, 0, 4);
        averageValue = (double) ByteUtils.bytesToInt(tmp) / 100.0;
        // Only a byte of exactly 1 counts as true, so 0, 2 or 0xFF all give false.
        hasGps = (bytesArray[16] & 0xFF) == 1;
        // The 2-byte fields get their own buffer so that bytesToInt sees just two bytes.
        byte[] tmp2 = new byte[2];
        System.arraycopy(bytesArray, 17, tmp2, 0, 2);
        subItemNum = ByteUtils.bytesToInt(tmp2);
        System.arraycopy(bytesArray, 19, tmp2, 0, 2);
        subItemIndex = ByteUtils.bytesToInt(tmp2);
        hasMore = (bytesArray[21] & 0xFF) == 1;
        LogConfig.debug("EnvironmentDataBean", "fromList() beginTimestamp = " + beginTimestamp + ", endTimestamp = " + endTimestamp + ", totalValue = " + totalValue + ", averageValue = " + averageValue + ", hasGps = " + hasGps + " subItemNum = " + subItemNum + ", subItemIndex = " + subItemIndex + ", hasMore = " + hasMore);
        // A 22- or 23-byte input keeps the parsed header but returns before items is assigned.
        if (bytesArray.length < 24) {
            LogConfig.error("EnvironmentDataBean", "fromList() data length is invalid, index = 22, data.length = " + bytesArray.length);
            return;
        }
        // 22字节头部之后：2字节子项数量，每个子项为2字节偏移秒数 + 2或4字节数值
        int length = bytesArray.length;
        // remainedLength still includes the 2-byte count, which is why the size check adds 2 and
        // item reading starts at offset 2.
        int remainedLength = length - 22;
        byte[] remainedData = new byte[remainedLength];
        System.arraycopy(bytesArray, 22, remainedData, 0, remainedLength);
        int protocolVersion = this.b;
        LogConfig.debug("EnvironmentDataItemBean", "construct2, protocolVersion = ".concat(String.valueOf(protocolVersion)));
        // items is created before the count is read, so from here on a failed check leaves an
        // empty list rather than null.
        items = new ArrayList<>();
        if (remainedLength < 2) {
            LogConfig.error("EnvironmentDataItemBean", "construct() data is null or data.length < getMinLength()");
            return;
        }
        byte[] numBytes = new byte[2];
        System.arraycopy(remainedData, 0, numBytes, 0, 2);
        int num = ByteUtils.bytesToInt(numBytes);
        LogConfig.debug("EnvironmentDataItemBean", "construct() num = ".concat(String.valueOf(num)));
        // A count of 0 leaves the list empty.
        if (num != 0) {
            LogConfig.debug("EnvironmentDataItemBean", "construct() remainedLen = " + (length - 24) + ", protocolVersion = " + protocolVersion);
            // Version 0 gives 4-byte items with a 2-byte value, and any other version gives 6-byte
            // items with a 4-byte value.
            int itemLength;
            if (protocolVersion == 0) {
                itemLength = 4;
            } else {
                itemLength = 6;
            }
            // Either all items fit or none are read: a count of 3 at version 1 needs 3*6+2 = 20
            // remaining bytes, which means a 42-byte input.
            if (remainedLength < num * itemLength + 2) {
                LogConfig.error("EnvironmentDataItemBean",
                        h_2.i(num, remainedLength, "construct() data length is invalid, index = 2, num = ", ", data.len = ",
                        ", protocolVersion = ").append(protocolVersion).toString());
                return;
            }
            // itemData is reused, and each copy fills all of it.
            byte[] itemData = new byte[itemLength];
            int offset = 2;
            for (int index = 0; index < num; index++) {
                System.arraycopy(remainedData, offset, itemData, 0, itemLength);
                o detail = new o(6);
                if (itemLength == (protocolVersion == 0 ? 4 : 6)) {
                    byte[] offsetBytes = new byte[2];
                    System.arraycopy(itemData, 0, offsetBytes, 0, 2);
                    int offsetSec = ByteUtils.bytesToInt(offsetBytes);
                    int valueLength = itemLength - 2;
                    byte[] valueBytes = new byte[valueLength];
                    System.arraycopy(itemData, 2, valueBytes, 0, valueLength);
                    // 小端序无符号数值
                    long valueOrg = 0L;
                    if (valueLength != 0) {
                        if (valueLength == 1) {
                            valueOrg = valueBytes[0] & 0xFFL;
                        } else if (valueLength == 2) {
                            // For example, bytes 0x34 0x12 give 0x1234 = 4660.
                            valueOrg = valueBytes[0] & 0xFFL | (valueBytes[1] & 0xFFL) << 8;
                        } else if (valueLength == 4) {
                            // The value is kept in a long so that a set top byte stays positive;
                            // for example, 00 00 00 80 gives 2147483648.
                            valueOrg = valueBytes[0] & 0xFFL | (valueBytes[1] & 0xFFL) << 8 | (valueBytes[2] & 0xFFL) << 16 | (valueBytes[3] & 0xFFL) << 24;
                        }
                    }
                    detail.offsetSec = offsetSec;
                    detail.value = valueOrg;
                    // Versions 0 and 1 keep offsetSec and the value exactly as read.
                    if (protocolVersion != 0 && protocolVersion != 1) {
                        LogConfig.debug("EnvironmentDataDetailBean",
                                h_2.i(protocolVersion, offsetSec, "protocolVersion: ", ", offsetSec: ", ", valueOrg: ").append(valueOrg).toString());
                        // Only for versions other than 0 and 1: a set top bit means the offset is
                        // 65536 more and the bit is cleared, so 0x80000005 at offset 4 is 5 at 65540.
                        if (valueOrg > 2147483647L) {
                            detail.offsetSec = 65536 + offsetSec;
                            detail.value = valueOrg & 0x7FFFFFFFL;
                            LogConfig.debug("EnvironmentDataDetailBean",
                                    "exceed offset range, parse result: offsetSec = " + detail.offsetSec + ", valueOrg = "
                                    + detail.value);
                        }
                    }
                }
                items.add(detail);
                // offset advances by one item width, running 2, 8, 14 at width 6.
                offset += itemLength;
            }
        }
    }

}
