/*
 * Builds a table indexed by DeviceFileType ordinal in which sysLogFile, cwmLogFile and gpsLogFile
 * map to 1, 2 and 3 and every other constant stays 0. Each entry is set in its own try, so a
 * constant absent at run time leaves only its slot at 0 and class initialization still completes.
 */
package app.protocol.filetype;

import com.lormeza.syncservice.sdk.property.DeviceFileType;

// Maps DeviceFileType ordinals to switch case indices.
public abstract class DeviceFileTypeMap {
    public static final int[] $SwitchMap$com$wiz$syncservice$sdk$property$DeviceFileType = new int[DeviceFileType.values().length];

    static {
        try {
            $SwitchMap$com$wiz$syncservice$sdk$property$DeviceFileType[DeviceFileType.sysLogFile.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wiz$syncservice$sdk$property$DeviceFileType[DeviceFileType.cwmLogFile.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$wiz$syncservice$sdk$property$DeviceFileType[DeviceFileType.gpsLogFile.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
