/*
 * Pairs raw bytes with a file name; the constructor stores both references as given, with no
 * copying or null checks.
 */
package ai.calvalia.friend.core.shared.utils;

/**
 * 传递文件数据与文件名值类
 */
public final class FileData {
    /** 文件数据 */
    public final byte[] bytes;

    /** 文件名 */
    public final String fileName;

    public FileData(byte[] bytes, String fileName) {
        this.bytes = bytes;
        this.fileName = fileName;
    }
}
