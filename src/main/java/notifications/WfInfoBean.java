/*
 * Encodes and decodes a counted list of fixed-size records in two layouts chosen by the final
 * type. Type 0 is a notice switch list of 34-byte SwitchItemBean records, and any other type is a
 * cloud watch-face list of 8-byte CloudWfItem records. Decoded records are appended to the shared
 * items list, which r() walks to build the output and i() measures to report its size. wfCount and
 * switchNum carry the header counts. In the watch-face layout switchNum doubles as the version,
 * which the constructor sets to 1 for type 1.
 */
package notifications;

import androidx.media3.container.WatchPayload;

import app.bytes.ByteUtils;

import com.lormeza.syncservice.sdk.property.WizSwitchState;

import java.util.ArrayList;
import java.util.Iterator;

import watchface.CloudWfItem;

public final class WfInfoBean
        extends WatchPayload {
    /**
     * Header byte 0: the total switch count in layout 0, and the record count in the watch-face
     * layout.
     */
    public int wfCount;
    // 0: notice switch list, other: cloud watch face list
    public final int type;
    /**
     * Holds SwitchItemBean objects for type 0 and CloudWfItem objects otherwise. r() casts each
     * element, so mixing them throws ClassCastException. It is null until the first decode or
     * assignment.
     */
    public ArrayList items;
    /**
     * Layout 0: the number of switch records, from header byte 1. Other layouts: the version
     * returned by getVersion.
     */
    public int switchNum;

    /**
     * The type-1 version is set after parse(layer), so it replaces any value that parsing left in
     * switchNum.
     */
    public WfInfoBean(byte[] layer, int arg) {
        this.type = arg;
        parse(layer);
        switch (arg) {
            case 1:
                this.switchNum = 1;
        }
    }

    /**
     * Builds an empty notice switch list: type 0, no items, both counts zero.
     */
    public WfInfoBean() {
        super();
        this.type = 0;
    }

    @Override
    public final void f(byte[] bytes) {
        switch (this.type) {
            case 0: {
                // Header: byte 0 is the total switch count, and byte 1 is the number of 34-byte
                // records that follow from offset 2.
                this.wfCount = bytes[0] & 255;
                int availableSize = bytes[1] & 255;
                this.switchNum = availableSize;
                if (availableSize > 0) {
                    // For example, 3 records need 3 * 34 = 102 bytes, read from offsets 2 to 103,
                    // so the input must hold at least 104 bytes or arraycopy throws.
                    int itemBytesLength = availableSize * 34;
                    byte[] itemBytes = new byte[itemBytesLength];
                    System.arraycopy(bytes, 2, itemBytes, 0, itemBytesLength);
                    if (null == this.items) {
                        this.items = new ArrayList();
                    }

                    ArrayList target = this.items;
                    ArrayList parsed = new ArrayList();

                    // Each record is a 2-byte state code followed by a 32-byte package-name field;
                    // an unmapped state decodes as WIZ_OFF.
                    for (int offset = 0; offset < itemBytesLength; offset += 34) {
                        byte[] itemData = new byte[34];
                        System.arraycopy(itemBytes, offset, itemData, 0, 34);
                        SwitchItemBean item = new SwitchItemBean();
                        byte[] stateBytes = new byte[2];
                        System.arraycopy(itemData, 0, stateBytes, 0, 2);
                        WizSwitchState state = WizSwitchState.fromValue(ByteUtils.bytesToInt(stateBytes));
                        if (null == state) {
                            state = WizSwitchState.WIZ_OFF;
                        }

                        item.switchState = state;
                        byte[] pkgBytes = new byte[32];
                        System.arraycopy(itemData, 2, pkgBytes, 0, 32);
                        item.pkgName = ByteUtils.bytesToCString(pkgBytes);
                        parsed.add(item);
                    }

                    // Records are appended rather than replacing earlier ones, so decoding into
                    // the same object twice leaves both sets in items.
                    target.addAll(parsed);
                }
                return;
            }
            default: {
                // Header is a single count byte (0..255), followed by that many records, each
                // holding two 4-byte ints: first, then second.
                int count = bytes[0] & 255;
                this.wfCount = count;
                if (count > 0) {
                    // For example, a count of 2 reads 16 bytes from offsets 1 to 16, so the input
                    // must be at least 17 bytes long.
                    int itemBytesLength = count * 8;
                    byte[] itemBytes = new byte[itemBytesLength];
                    System.arraycopy(bytes, 1, itemBytes, 0, itemBytesLength);
                    ArrayList parsed = new ArrayList();

                    for (int offset = 0; offset < itemBytesLength; offset += 8) {
                        byte[] itemData = new byte[8];
                        System.arraycopy(itemBytes, offset, itemData, 0, 8);
                        CloudWfItem item = new CloudWfItem();
                        byte[] firstBytes = new byte[4];
                        System.arraycopy(itemData, 0, firstBytes, 0, 4);
                        item.first = ByteUtils.bytesToInt(firstBytes);
                        byte[] secondBytes = new byte[4];
                        System.arraycopy(itemData, 4, secondBytes, 0, 4);
                        item.second = ByteUtils.bytesToInt(secondBytes);
                        parsed.add(item);
                    }

                    // As in layout 0, the parsed records are appended to any existing list.
                    if (null == this.items) {
                        this.items = new ArrayList();
                    }

                    this.items.addAll(parsed);
                }
            }
        }
    }

    @Override
    public final int getVersion() {
        int version;
        switch (this.type) {
            default:
                version = this.switchNum;
                return version;
            case 0:
                version = 0;
                return version;
        }
    }

    /**
     * The length is the header plus the records: 1 + 8n for watch faces and 2 + 34n for switches.
     * For example, 3 switch items give 2 + 102 = 104. A null list counts as zero records.
     */
    @Override
    public final int i() {
        switch (this.type) {
            default: {
                ArrayList wfItems = this.items;
                return wfItems != null ? 1 + wfItems.size() * 8 : 1;
            }
            case 0: {
                ArrayList switchItems = this.items;
                if (switchItems != null) {
                    return 2 + switchItems.size() * 34;
                }

                return 2;
            }
        }
    }

    @Override
    public final byte[] r() {
        byte[] data;
        switch (this.type) {
            case 0: {
                ArrayList items = this.items;
                if (items != null) {
                    // switchNum is refreshed from the list so that header byte 1 matches the
                    // record count. With a null list, switchNum keeps its previous value and only
                    // the 2 header bytes are emitted.
                    this.switchNum = items.size();
                }

                // i() runs after the refresh, so the buffer holds exactly 2 + 34 * items.size()
                // bytes.
                data = new byte[this.i()];
                // Both header counts are cast to byte, keeping only their low 8 bits.
                data[0] = (byte) this.wfCount;
                data[1] = (byte) this.switchNum;
                ArrayList switchItems = this.items;
                if (switchItems != null) {
                    byte[] itemBytes = new byte[switchItems.size() * 34];
                    int offset = 0;
                    for (Object item : switchItems) {
                        SwitchItemBean switchItem = (SwitchItemBean) item;
                        byte[] itemData = new byte[34];
                        WizSwitchState state = switchItem.switchState;
                        int stateValue;
                        // A null state encodes as 0 in the record's 2-byte state field.
                        if (state == null) {
                            stateValue = 0;
                        } else {
                            stateValue = state.getValue();
                        }

                        byte[] chunk = ByteUtils.intToBytes(stateValue, 2);
                        System.arraycopy(chunk, 0, itemData, 0, 2);
                        // The package name goes at offset 2 of the record, through
                        // stringToFixedBytes with a width of 32.
                        chunk = ByteUtils.stringToFixedBytes(32, switchItem.pkgName);
                        System.arraycopy(chunk, 0, itemData, 2, chunk.length);
                        System.arraycopy(itemData, 0, itemBytes, offset, 34);
                        offset += 34;
                    }

                    System.arraycopy(itemBytes, 0, data, 2, itemBytes.length);
                    return data;
                }

                return data;
            }
            default: {
                // wfCount is rewritten from the list size so that the header matches the records.
                // Only the low 8 bits are written, so a list of 300 would put 44 in byte 0.
                if (this.items != null && this.items.size() > 0) {
                    this.wfCount = this.items.size();
                    ArrayList wfItems = this.items;
                    byte[] itemBytes = new byte[wfItems.size() * 8];
                    int offset = 0;
                    Iterator iterator = wfItems.iterator();

                    while (iterator.hasNext()) {
                        CloudWfItem item = (CloudWfItem) iterator.next();
                        byte[] itemData = new byte[8];
                        byte[] chunk = ByteUtils.intToBytes(item.first, 4);
                        System.arraycopy(chunk, 0, itemData, 0, 4);
                        chunk = ByteUtils.intToBytes(item.second, 4);
                        System.arraycopy(chunk, 0, itemData, 4, 4);
                        System.arraycopy(itemData, 0, itemBytes, offset, 8);
                        offset += 8;
                    }

                    data = new byte[itemBytes.length + 1];
                    data[0] = (byte) this.wfCount;
                    System.arraycopy(itemBytes, 0, data, 1, itemBytes.length);
                    return data;
                }

                // An empty or null list encodes as a single zero count byte and resets wfCount,
                // which matches i() returning 1.
                this.wfCount = 0;
                data = new byte[]{(byte) 0};
                return data;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder;
        switch (this.type) {
            default: {
                // The length shown comes from i(), so it reflects the current list rather than the
                // count stored in wfCount.
                stringBuilder = new StringBuilder("CloudWfInfoBean{mWfCount=");
                stringBuilder.append(this.wfCount);
                stringBuilder.append(", mItemData=");
                stringBuilder.append(this.items);
                stringBuilder.append(", length=");
                stringBuilder.append(this.i());
                stringBuilder.append(", version=");
                stringBuilder.append(this.switchNum);
                stringBuilder.append('}');
                return stringBuilder.toString();
            }
            case 0: {
                stringBuilder = new StringBuilder("NoticeSwitchBean{mSwitchTotalNum=");
                stringBuilder.append(this.wfCount);
                stringBuilder.append(", mSwitchNum=");
                stringBuilder.append(this.switchNum);
                stringBuilder.append(", items=");
                stringBuilder.append(this.items);
                stringBuilder.append("}");
                return stringBuilder.toString();
            }
        }
    }
}
