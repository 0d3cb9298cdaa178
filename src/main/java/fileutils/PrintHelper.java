/*
 * Static-only holder with a zero constant. Its static initializer only reads the separator
 * character and prints a line separator into a buffer it then discards.
 */
package fileutils;

import java.io.File;
import java.io.PrintWriter;

import org.apache.commons.io.output.StringBuilderWriter;

public abstract class PrintHelper {
    public static final int zero;

    static {
        zero = 0;
        char separator = File.separatorChar;
        // Writes a line separator into a throw-away buffer.
        StringBuilderWriter builderWriter = new StringBuilderWriter(0);
        try (PrintWriter printWriter = new PrintWriter(builderWriter)) {
            printWriter.println();
            builderWriter.toString();
        }
    }
}
