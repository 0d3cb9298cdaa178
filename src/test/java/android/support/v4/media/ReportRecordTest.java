/*
 * Checks b_2 against what the test expects. Records carry the string id of the session's current
 * user and a sequence rising by one per call, and errors become lists.
 */
package android.support.v4.media;

import static org.junit.Assert.assertEquals;

import ai.calvalia.friend.core.shared.network.service.UserInfo;
import ai.calvalia.friend.core.shared.network.service.UserSessionManager;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import report.ReportData;
import unnamed.WakelockPlusFlutterError;

@RunWith(RobolectricTestRunner.class)
public class ReportRecordTest {
    @Test
    public void recordsCarryTheUserAndACountingSequence() {
        // This is global session state, so it is set before the calls and cleared after. Sequences
        // 1 and 2 assume no earlier record was made in this run.
        UserSessionManager.currentUser = new UserInfo(42L, null, null, "");
        ReportData first = b_2.a();
        ReportData second = b_2.a();
        assertEquals("NP", first.type);
        assertEquals("42", first.userId.value);
        assertEquals(1, first.sequence);
        assertEquals(2, second.sequence);
        UserSessionManager.currentUser = null;
    }

    @Test
    public void errorsBecomeThreeItemLists() {
        assertEquals("IllegalStateException", b_2.b(new IllegalStateException("bad")).get(0));
        assertEquals(Arrays.asList("denied", "no wakelock", "held"), b_2.b(new WakelockPlusFlutterError("denied", "no wakelock", "held")));
    }
}
