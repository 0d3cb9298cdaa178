/*
 * Checks the ByteUtils helpers. It covers round trips of little-endian integer packing, hex and
 * space-separated hex text, reading NUL-terminated strings, and fixed-width UTF-8 writing that
 * cuts only between whole characters.
 */
package app.bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ByteUtilsTest {
    @Test
    public void convertsBetweenIntsStringsAndBytes() {
        // With two bytes, 0x1234 is stored low byte first: 0x34 and then 0x12.
        byte[] le = ByteUtils.intToBytes(0x1234, 2);
        assertArrayEquals(new byte[] {0x34, 0x12}, le);
        assertEquals(0x1234, ByteUtils.bytesToInt(le));
        // A negative value packed into four bytes reads back with its sign, so bytesToInt treats a
        // full-width value as signed.
        assertEquals(-2, ByteUtils.bytesToInt(ByteUtils.intToBytes(-2, 4)));
        assertEquals(0, ByteUtils.bytesToInt(new byte[3]));
        assertEquals("0aff", ByteUtils.toHexString(new byte[] {0x0a, (byte) 0xff}));
        assertEquals("0a ff", ByteUtils.bytesToRawString(new byte[] {0x0a, (byte) 0xff}));
        assertEquals("ab", ByteUtils.bytesToCString(new byte[] {'a', 'b', 0, 'c'}));
        // A NUL in the first byte gives null rather than an empty string.
        assertNull(ByteUtils.bytesToCString(new byte[] {0, 'a'}));
    }

    @Test
    public void fixedBytesCutOnlyBetweenWholeCharacters() {
        // "ab中" is 5 UTF-8 bytes; 4 leave no room for the 3-byte character, so it is dropped.
        assertArrayEquals(new byte[] {'a', 'b', 0, 0}, ByteUtils.stringToFixedBytes(4, "ab中"));
        // "a中文" is 7 UTF-8 bytes. Six bytes hold "a" and "中" (4 bytes), and "文" would need 3 more,
        // so it is dropped and the last 2 bytes stay zero.
        assertEquals("a中", ByteUtils.bytesToCString(ByteUtils.stringToFixedBytes(6, "a中文")));
    }
}
