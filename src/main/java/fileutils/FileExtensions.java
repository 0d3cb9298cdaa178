/*
 * Returns the text after a file name's last dot. The result is null for null input, and an empty
 * string when there is no dot or the last dot comes before the last forward slash or backslash;
 * both separators count on every platform.
 */
package fileutils;

import java.io.File;

public abstract class FileExtensions {
    public static final char separator;

    static {
        Character.toString('.');

        separator = File.separatorChar;
    }

    public static String getExtension(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dotPos = fileName.lastIndexOf(46);
        int lastUnixPos = fileName.lastIndexOf(47);
        int lastWindowsPos = fileName.lastIndexOf(92);
        int lastSeparator = Math.max(lastUnixPos, lastWindowsPos);
        // A dot inside a directory name is not an extension.
        if (lastSeparator > dotPos) {
            dotPos = -1;
        }

        return dotPos == -1 ? "" : fileName.substring(dotPos + 1);
    }
}
