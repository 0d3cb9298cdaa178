/*
 * Declares one bulk read into a region of a buffer.
 */
package c5;

import java.io.IOException;

/** Reads bytes. */
public interface f {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
