/*
 * Reads lines through LineReader from an in-memory UTF-8 stream. It checks how line endings,
 * buffer refills, end of stream, close and the charset argument are handled.
 */
package com.youzan.androidsdk.utils.lru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class LineReaderTest {
    private static LineReader reader(String text, int capacity) {
        return new LineReader(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), capacity, Charsets.UTF8);
    }

    @Test
    public void readsLinesAcrossRefillsAndStripsCrLf() throws IOException {
        // A capacity of 4 splits lines and a "\r\n" across refills.
        LineReader lines = reader("libcore.io.DiskLruCache\r\n1\n\nCLEAN k 12\r\nü€x\n", 4);
        assertEquals("libcore.io.DiskLruCache", lines.readLine());
        assertEquals("1", lines.readLine());
        assertEquals("", lines.readLine());
        assertEquals("CLEAN k 12", lines.readLine());
        assertEquals("ü€x", lines.readLine());
        // No bytes remain after the last newline, so one more read throws EOFException.
        assertThrows(EOFException.class, lines::readLine);
        lines.close();
        assertThrows(IOException.class, lines::readLine);
    }

    @Test
    public void refusesOtherCharsetsAndAnUnfinishedLastLine() throws IOException {
        assertThrows(IllegalArgumentException.class,
                () -> new LineReader(new ByteArrayInputStream(new byte[0]), StandardCharsets.US_ASCII));
        LineReader lines = reader("a\nrest", 8192);
        assertEquals("a", lines.readLine());
        // rest has no newline, so it is not returned as a line. The read throws EOFException, and
        // the reader then reports end of stream.
        assertThrows(EOFException.class, lines::readLine);
        assertEquals(true, lines.isEndOfStream());
    }
}
