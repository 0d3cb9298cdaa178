/*
 * Decodes a fixed reply record: a 32-byte phone-number field followed by a 100-byte reply field,
 * each turned into a String by ByteUtils.bytesToCString. toString prints both decoded fields.
 */
package notifications;

import androidx.media3.container.WatchPayload;

import app.bytes.ByteUtils;
import app.camera2.ObjectUtils;

public final class ReplyItemBean
        extends WatchPayload {
    public String phoneNumber;
    public String reply;

    public ReplyItemBean(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final void f(byte[] data) {
        // The two fields start at offsets 0 and 32, so data must hold at least 32 + 100 = 132
        // bytes, or arraycopy throws IndexOutOfBoundsException.
        byte[] num = new byte[32];
        byte[] arg = new byte[100];
        System.arraycopy(data, 0, num, 0, num.length);
        this.phoneNumber = ByteUtils.bytesToCString(num);
        System.arraycopy(data, 32, arg, 0, arg.length);
        this.reply = ByteUtils.bytesToCString(arg);
    }

    @Override
    public final byte[] r() {
        return new byte[0];
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("NotifyMessageReplyItemBean{msgPhoneNumber='");
        builder.append(this.phoneNumber);
        builder.append("', msgReply='");
        return ObjectUtils.appendStrings(builder, this.reply, "'}");
    }
}
