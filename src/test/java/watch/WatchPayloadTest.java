package watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.device.bean.CommandBean;
import app.device.bean.FunctionBean;
import app.protocol.bean.DeviceResultBean;
import com.lormeza.syncservice.sdk.property.DeviceFileType;
import com.lormeza.syncservice.sdk.property.DeviceFunctionType;
import com.lormeza.syncservice.sdk.property.WizBatteryStatus;
import com.lormeza.syncservice.sdk.property.WizCallControlType;
import com.lormeza.syncservice.sdk.property.WizMusicControlType;
import com.lormeza.syncservice.sdk.property.WizSportType;
import com.lormeza.syncservice.sdk.property.WizSwitchState;
import java.util.Map;
import notifications.SwitchBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sport.bean.SportInfoBean;

/** Watch payloads decoded from bytes laid out as the beans read them, and encoded back. */
@RunWith(RobolectricTestRunner.class)
public class WatchPayloadTest {
    private static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    @Test
    public void commandsDecodeByKindAndEncodeBack() {
        CommandBean battery = new CommandBean(b(80, 1), 0);
        assertEquals(80, battery.amount);
        assertEquals(WizBatteryStatus.WIZ_BATTERY_CHARGING_STATUS, battery.value);
        CommandBean music = new CommandBean(b(7, 40), 4);
        assertEquals(WizMusicControlType.WIZ_MUSIC_SET_VOL, music.value);
        assertEquals(40, music.amount);
        CommandBean call = new CommandBean(b(9), 2); // unknown code falls back to reject
        assertEquals(WizCallControlType.WIZ_CALL_CONTROL_REJECT, call.value);
        call.amount = 1;
        call.value = WizCallControlType.WIZ_CALL_CONTROL_ACCEPT;
        assertArrayEquals(b(1), call.r());
        CommandBean file = new CommandBean(b(2));
        assertEquals(DeviceFileType.gpsLogFile, file.value);
        assertArrayEquals(b(2), file.r());
        DeviceResultBean bind = new DeviceResultBean(b(1, 200), 0);
        assertEquals(1, bind.bindStateCode);
        assertEquals(200, bind.code);
    }

    @Test
    public void functionListFillsEveryFunctionAndEmptyInputGivesNone() {
        Map<?, ?> map = (Map<?, ?>) new FunctionBean(b(1, 2, 3), 0).payload;
        assertEquals(DeviceFunctionType.functionMaxNum.getValue(), map.size());
        assertEquals(true, map.get(DeviceFunctionType.raiseToWakeup));
        assertEquals(false, map.get(DeviceFunctionType.coverToScreenOff));
        assertEquals(true, map.get(DeviceFunctionType.autoBrightness));
        assertEquals(false, map.get(DeviceFunctionType.sos));
        assertTrue(((Map<?, ?>) new FunctionBean(new byte[0], 0).payload).isEmpty());
        assertEquals(WizSportType.SPORT_TYPE_INVALID, new FunctionBean(b(0xFE), 1).payload);
    }

    @Test
    public void sportSettingsRoundTrip() {
        SportInfoBean info = new SportInfoBean(b(1, 0, 1, 7, 200));
        assertEquals(WizSwitchState.WIZ_ON, info.mAutoStart);
        assertEquals(WizSwitchState.WIZ_OFF, info.mAutoPause);
        assertEquals(WizSwitchState.WIZ_ON, info.mHrAlarmEnable); // unknown state reads as on
        assertEquals(200, info.mHrAlarmValue);
        assertArrayEquals(b(1, 0, 1, 1, 200), info.r());
    }

    @Test
    public void notificationSwitchesDecodeByType() {
        SwitchBean notice = new SwitchBean(b(1, 12), 0);
        assertEquals(WizSwitchState.WIZ_ON, notice.mainSwitch);
        assertEquals(12, notice.totalNumber);
        assertEquals(WizSwitchState.WIZ_ON, new SwitchBean(b(5), 2).mainSwitch);
        assertEquals(WizSwitchState.WIZ_OFF, new SwitchBean(b(5), 1).mainSwitch);
        assertArrayEquals(b(0), new SwitchBean(b(0), 1).r());
    }
}
