/*
 * Decodes run-length coded 2-bit pixels into an int array, filling every second row of a
 * rectangle. decodeRows reads a variable-length code for each run, splits it into a palette index
 * and a run length, and fills that many pixels with the palette color. When a row is full it moves
 * on to the next row of the same parity. applyAlpha places a 4-bit alpha into the top byte of a
 * color.
 */
package decode;

import android.graphics.Rect;

import androidx.media3.container.t_2;

import java.util.Arrays;

public final class PixelRunDecoder {

    /**
     * Indexed by value & 3 in decodeRows, so four entries cover every index.
     */
    public final int[] palette = new int[4];

    public int lastIndex = -1;
    public int lastRow = -1;

    public Rect clipRect;
    public int frameWidth;
    public int frameHeight;
    public boolean dirty;
    public boolean tiled;
    public int[] rowBuffer;

    /**
     * Returns values[0] for any out-of-range index, such as -1 or values.length; an empty array
     * throws even then.
     */
    public static int getClamped(int i, int[] values) {
        if (i < 0 || i >= values.length) {
            return values[0];
        }
        return values[i];
    }

    /**
     * Scales a 0..15 alpha to 0..255 by multiplying by 0x11 and puts it in the top byte: alpha 8
     * gives 0x88, so 0x123456 becomes 0x88123456. Multiplication binds tighter than <<.
     */
    public static int applyAlpha(int color, int alpha) {
        return (alpha * 0x11 << 24) | (color & 0xFFFFFF);
    }

    public final void decodeRows(t_2 reader, boolean interlaced, Rect rect, int[] pixels) {
        int width = rect.width();
        int height = rect.height();

        // Interlaced data starts on row 0, otherwise on row 1; every second row is filled
        int y = interlaced ? 0 : 1;
        // This is the offset of the first pixel of row y in the row-major pixels array; width 10
        // and y 1 give 10.
        int pixelIndex = y * width;
        while (true) {
            int x = 0;
            while (true) {
                int bits = 1;
                int value = 0;
                int pixel;
                int length;
                // Read a variable-length run code four bits at a time
                while (true) {
                    // bits grows 1, 4, 16, 64, 256 as chunks are read, so a code ends once value
                    // reaches the current bound or after four chunks. Chunk 5 gives pixel 1 and
                    // length 1; chunks 1 and 2 give 0x12 = 18, which is pixel 2 and length 4.
                    if (value >= bits || bits > 0x40) {
                        pixel = value & 0x3;
                        // A code below 4, such as four zero chunks, means fill to the end of the
                        // row, since length is then clipped to the remaining width.
                        if (value < 4) {
                            length = width;
                        } else {
                            length = value >> 2;
                        }
                        break;
                    }
                    // When this check fails the run has no pixel and length 0, so nothing is
                    // filled and x does not move.
                    if (reader.b() < 4) {
                        pixel = -1;
                        length = 0;
                        break;
                    }
                    int bitChunk = reader.i(4);
                    // Each chunk is appended as the next four low bits of value.
                    value = (value << 4) | bitChunk;
                    bits <<= 2;
                }

                int remaining = width - x;
                // Runs never cross the end of the row; with width 10, x 8 and length 5, only 2
                // pixels are filled.
                length = Math.min(length, remaining);
                if (length > 0) {
                    int end = pixelIndex + length;
                    Arrays.fill(pixels, pixelIndex, end, palette[pixel]);
                    x += length;
                    pixelIndex = end;
                }

                // A full row moves y on by 2, so rows of the other parity stay untouched, and
                // decoding stops once y reaches height.
                if (x >= width) {
                    y += 2;
                    if (y >= height) {
                        return;
                    }
                    pixelIndex = y * width;
                    // reader.c() runs between rows, before the first code of the next row is read.
                    reader.c();
                    break;
                }
            }
        }
    }
}
