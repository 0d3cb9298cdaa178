package bes.ota;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * The frames of an earbuds OTA session and where its image transfer stands. A frame is a command byte,
 * the payload's length (two bytes, little-endian) and the payload; numbers in payloads are four bytes,
 * little-endian. The device answers each command with the next command number:
 * START 0x80 (image length, CRC-32, image type) -> 0x81 (protocol version: major, minor);
 * INFO 0x8C -> 0x8D (bytes of this image already written: the breakpoint);
 * CONFIG 0x86 (image length, file name) -> 0x87 (1 accepted);
 * DATA 0x85 (offset, bytes) -> 0x8B (bytes written so far);
 * CRC 0x82 (CRC-32 of the image) -> 0x83 (1 the written image matches);
 * APPLY 0x88 -> 0x89 (1 the image is taken); STATUS 0x8E -> 0x8F (state).
 */
public final class OtaCommands {
    public static final int START = 0x80;
    public static final int CRC_CHECK = 0x82;
    public static final int DATA = 0x85;
    public static final int CONFIG = 0x86;
    public static final int APPLY = 0x88;
    public static final int INFO = 0x8C;
    public static final int STATUS = 0x8E;
    /** Image bytes in one DATA frame. */
    public static final int PACKET_SIZE = 256;

    public final byte[] image;
    public final int imageType;
    public final long crc;
    /** The offset of the next DATA frame. */
    public int offset;
    public byte[] lastPacket = new byte[0];

    public OtaCommands(byte[] image, int imageType) {
        this.image = image;
        this.imageType = imageType;
        CRC32 crc32 = new CRC32();
        crc32.update(image);
        this.crc = crc32.getValue();
    }

    /** Starts the transfer again from the first byte. */
    public void reset() {
        offset = 0;
    }

    public boolean allSent() {
        return offset >= image.length;
    }

    public byte[] buildStartCommand() {
        return frame(START, concat(int32(image.length), int32(crc), int32(imageType)));
    }

    public byte[] buildInfoCommand(Context context) {
        return frame(INFO, new byte[0]);
    }

    public byte[] buildConfigCommand(Context context, String path) {
        String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
        return frame(CONFIG, concat(int32(image.length), name.getBytes(StandardCharsets.UTF_8)));
    }

    public byte[] buildStatusCommand() {
        return frame(STATUS, new byte[0]);
    }

    public byte[] buildCrcCommand() {
        return frame(CRC_CHECK, int32(crc));
    }

    public byte[] buildApplyCommand() {
        return frame(APPLY, new byte[0]);
    }

    /** The DATA frame at the current offset; the offset moves past it. */
    public byte[] nextDataPacket() {
        int length = Math.min(PACKET_SIZE, image.length - offset);
        byte[] chunk = new byte[length];
        System.arraycopy(image, offset, chunk, 0, length);
        lastPacket = frame(DATA, concat(int32(offset), chunk));
        offset += length;
        return lastPacket;
    }

    public static byte[] frame(int command, byte[] payload) {
        byte[] frame = new byte[3 + payload.length];
        frame[0] = (byte) command;
        frame[1] = (byte) payload.length;
        frame[2] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }

    public static byte[] int32(long value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static long readInt32(byte[] bytes, int at) {
        return (bytes[at] & 0xffL) | (bytes[at + 1] & 0xffL) << 8 | (bytes[at + 2] & 0xffL) << 16 | (bytes[at + 3] & 0xffL) << 24;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
