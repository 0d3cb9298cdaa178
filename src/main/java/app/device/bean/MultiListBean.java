/*
 * Decodes and encodes a list payload whose layout depends on type. With type 0, f reads the bytes
 * as a bitmap in which bit n of byte i marks the WizLanguage with value i*8+n, and r writes
 * nothing. With other types, f reads a leading byte followed by length-prefixed strings, and r
 * writes that layout into a buffer sized by i. items holds WizLanguage values for type 0 and
 * Strings otherwise, and toString casts to match.
 */
package app.device.bean;

import androidx.media3.container.WatchPayload;

import app.bytes.ByteUtils;

import com.lormeza.syncservice.sdk.property.WizLanguage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public final class MultiListBean extends WatchPayload {
    // 0: supported-language bitmap, otherwise: short reply list
    public final int type;
    public ArrayList items;

    public MultiListBean(byte[] data, int type) {
        this.type = type;
        parse(data);
    }

    @Override // androidx.media3.container.WatchPayload
    public final void f(byte[] data) {
        switch (this.type) {
            case 0:
                if (this.items == null) {
                    this.items = new ArrayList();
                }
                this.items.clear();
                // Example: data {0x05, 0x01} has bits 0 and 2 set in byte 0 and bit 0 set in byte
                // 1, so values 0, 2 and 8 are looked up. Values that fromValue maps to null are
                // skipped.
                for (int i = 0; i < data.length; i++) {
                    byte b = data[i];
                    for (int bit = 0; bit < 8; bit++) {
                        if (((b >> bit) & 1) != 0) {
                            WizLanguage language = WizLanguage.fromValue((i * 8) + bit);
                            if (language != null) {
                                this.items.add(language);
                            }
                        }
                    }
                }
                return;
            default:
                this.items = new ArrayList();
                // Data of one byte or less gives an empty list. So does a first byte of zero, or
                // of 0x80 and above, which is negative as a signed Java byte. The first byte is
                // only checked here: entries are read until the data runs out, not counted.
                if (data.length <= 1 || data[0] <= 0) {
                    return;
                }
                int offset = 1;
                // each entry is a length byte followed by that many string bytes
                while (data.length >= offset + 1) {
                    byte[] lengthByte = new byte[1];
                    System.arraycopy(data, offset, lengthByte, 0, 1);
                    int length = ByteUtils.bytesToInt(lengthByte);
                    // A zero length byte only steps past itself. An entry whose bytes run past the
                    // end stops parsing and keeps the earlier entries. Example: {2, 2, 'h', 'i',
                    // 1, 'x'} yields "hi" from offset 1 and "x" from offset 4, ending at offset 6.
                    if (length > 0) {
                        if (data.length < offset + 1 + length) {
                            return;
                        }
                        byte[] stringBytes = new byte[length];
                        System.arraycopy(data, offset + 1, stringBytes, 0, length);
                        this.items.add(ByteUtils.bytesToCString(stringBytes));
                        offset += length;
                    }
                    offset++;
                }
                return;
        }
    }

    @Override // androidx.media3.container.WatchPayload
    public int getVersion() {
        switch (this.type) {
            case 1:
                return this.b;
            default:
                return super.getVersion();
        }
    }

    @Override // androidx.media3.container.WatchPayload
    public int i() {
        switch (this.type) {
            case 1:
                ArrayList list = this.items;
                int i = 1;
                if (list != null && !list.isEmpty()) {
                    Iterator it = this.items.iterator();
                    // The size is one count byte plus, for each string, one length byte and its
                    // UTF-8 bytes: ["hi", "x"] gives 1 + 3 + 2 = 6. A null or empty list needs
                    // only the count byte.
                    int size = 1;
                    while (it.hasNext()) {
                        size += ((String) it.next()).getBytes(StandardCharsets.UTF_8).length + 1;
                    }
                    return size;
                }
                return i;
            default:
                return super.i();
        }
    }

    @Override // androidx.media3.container.WatchPayload
    public final byte[] r() {
        switch (this.type) {
            case 0:
                return new byte[0];
            default:
                // The size comes from i(), which computes it only for type 1 and uses super.i()
                // for other types. The count and each length are cast to one byte, so values above
                // 255 keep only their low 8 bits.
                byte[] result = new byte[i()];
                ArrayList list = this.items;
                if (list != null && !list.isEmpty()) {
                    result[0] = (byte) this.items.size();
                    int offset = 1;
                    for (Object item : this.items) {
                        byte[] bytes = ((String) item).getBytes(StandardCharsets.UTF_8);
                        result[offset] = (byte) bytes.length;
                        System.arraycopy(bytes, 0, result, offset + 1, bytes.length);
                        offset += bytes.length + 1;
                    }
                    return result;
                }
                result[0] = 0;
                return result;
        }
    }

    @Override // androidx.media3.container.WatchPayload
    public final String toString() {
        switch (this.type) {
            case 0:
                ArrayList list = this.items;
                if (list == null) {
                    return "LanguageSupportBean{supportedLanguageList=null}";
                }
                StringBuilder sb = new StringBuilder("LanguageSupportBean{");
                Iterator it = this.items.iterator();
                while (it.hasNext()) {
                    sb.append(((WizLanguage) it.next()).name());
                    sb.append(",");
                }
                sb.append("}");
                return sb.toString();
            default:
                return "NotifyShortReplyListBean{shortReplyList=" + this.items + '}';
        }
    }
}
