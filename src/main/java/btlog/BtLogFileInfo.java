/*
 * Holds what identifies one device log file: its log command type, file name prefix and command
 * byte. The file path is the only field that is mutable, and finishLog() in DeviceLogManager reads
 * it.
 */
package btlog;

import com.lormeza.syncservice.sdk.log.LogCommandType;

public final class BtLogFileInfo
{
    public final LogCommandType logType;
    public final String filePrefix;
    public final Byte cmd;
    public final String cmdHex;
    public String filePath;

    public BtLogFileInfo(LogCommandType logType, String filePrefix, Byte cmd)
    {
        this.logType = logType;
        this.filePrefix = filePrefix;
        this.cmd = cmd;
        // Two-digit lowercase hex, so a command of 10 gives "0a" and a negative byte such as -1
        // gives "ff".
        this.cmdHex = String.format("%02x", new Object[] { cmd });
    }

    @Override
    public final String toString()
    {
        return "BtLogFileInfo{logType=" + this.logType + ", mLogFilePrefix='" + this.filePrefix + '\'' + ", mCmd=" + this.cmd + '}';
    }
}
