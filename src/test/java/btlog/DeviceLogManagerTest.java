/*
 * Checks the end step of DeviceLogManager's fetch. Two log types are requested, but only SYSLOG
 * has a written file path. Running LogProviderTask hands the listener one list that holds only
 * that path, and leaves the manager's state at 1.
 */
package btlog;

import static org.junit.Assert.assertEquals;

import com.lormeza.syncservice.sdk.log.LogCommandType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The device-log fetch's end step. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceLogManagerTest {
    @Test
    public void finishHandsTheWrittenLogFilesToTheListener() {
        DeviceLogManager manager = new DeviceLogManager();
        BtLogFileInfo sysLog = new BtLogFileInfo(LogCommandType.SYSLOG, "sys_", (byte) 16);
        sysLog.filePath = "/logs/sys_1.log";
        manager.fileInfos.put(LogCommandType.SYSLOG, sysLog);
        manager.fileInfos.put(LogCommandType.COREDUMP, new BtLogFileInfo(LogCommandType.COREDUMP, "core_dump_", (byte) 17));
        manager.logTypes.add(LogCommandType.SYSLOG);
        manager.logTypes.add(LogCommandType.COREDUMP);
        List<List<String>> told = new ArrayList<>();
        // Each listener call appends its list, so the single-element result also proves the
        // listener was called exactly once.
        manager.callback = told::add;

        // run is called directly on the test thread, so its effects are visible to the assertions
        // that follow.
        new LogProviderTask(manager, 1).run();

        assertEquals(Collections.singletonList(Arrays.asList("/logs/sys_1.log")), told);
        assertEquals(1, manager.state);
    }
}
