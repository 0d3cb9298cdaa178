/*
 * Builds byte arrays by hand, passes them to the watch beans' constructors, and checks the decoded
 * fields and, for beans that encode, what r() writes back. The helpers b and at assemble the
 * input: b narrows ints to bytes and at copies values or UTF-8 text into a buffer at fixed
 * offsets. Where a bean takes a second int, that int picks how the same bytes are read, so b(5)
 * gives ON for a SwitchBean under 2 and OFF under 1. Short inputs check that a bean then decodes
 * nothing.
 */
package watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.device.bean.CommandBean;
import app.device.bean.DeviceInfoBean;
import app.device.bean.FunctionBean;
import app.device.bean.MultiListBean;
import app.device.bean.UserInfoBean;
import app.gpstrack.GpsTrackHisBean;
import app.gpstrack.GpsTrackItemInfo;
import app.measure.bean.MeasurementBean;
import app.protocol.bean.DeviceCommandBean;
import app.protocol.bean.DeviceResultBean;
import app.voice.VoiceFormatBean;
import com.lormeza.syncservice.sdk.property.*;
import health.HealthRecordInfo;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import notifications.ReplyItemBean;
import notifications.SettingsUnitBean;
import notifications.SwitchBean;
import notifications.SwitchItemBean;
import notifications.WfInfoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import sensor.environment.EnvironmentDataBean;
import sport.bean.SportInfoBean;
import sport.bean.SportListItemBean;
import sport.bean.TopListBean;
import watchface.CloudWfItem;
import weather.WeatherDayItem;
import weather.WeatherInfoBean;

/** Watch payloads decoded from bytes laid out as the beans read them, and encoded back. */
@RunWith(RobolectricTestRunner.class)
public class WatchPayloadTest {
    /**
     * Narrows each int to its low 8 bits, so values 128 to 255 such as 0xAA or 200 can be written
     * without casts.
     */
    private static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    /** Writes v, or the UTF-8 bytes of s, into d at off. */
    private static byte[] at(byte[] d, int off, int... v) {
        // Writes in place and returns the same array, so calls nest as at(at(at(new byte[70],
        // ...))).
        System.arraycopy(b(v), 0, d, off, v.length);
        return d;
    }

    private static byte[] at(byte[] d, int off, String s) {
        // No terminator is written; the bytes after the text keep their earlier values, zero in a
        // fresh buffer.
        byte[] t = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(t, 0, d, off, t.length);
        return d;
    }

    @Test
    public void commandsDecodeByKindAndEncodeBack() {
        // Under kind 0 the first byte is the amount and the second the battery state; under kind 4
        // the first is the control code and the second the amount.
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
        // After setting accept by hand, r() encodes just the one code byte, 1.
        assertArrayEquals(b(1), call.r());
        CommandBean file = new CommandBean(b(2));
        assertEquals(DeviceFileType.gpsLogFile, file.value);
        assertArrayEquals(b(2), file.r());
        // 200 comes back as 200, not -56, so the code byte is read unsigned.
        DeviceResultBean bind = new DeviceResultBean(b(1, 200), 0);
        assertEquals(1, bind.bindStateCode);
        assertEquals(200, bind.code);
        assertArrayEquals(b(3), new DeviceResultBean(b(3), 1).r()); // the OTA state encodes its code byte
        DeviceCommandBean spo2 = new DeviceCommandBean(b(1, 0, 90), 2);
        assertEquals(WizSwitchState.WIZ_ON, spo2.secondary);
        assertEquals(WizSwitchState.WIZ_OFF, spo2.primary);
        assertArrayEquals(b(1, 0, 90), spo2.r());
        // Kind 1 reads six bytes as an upper-case, colon-separated MAC and the seventh, 2, as the
        // sub-device status.
        DeviceCommandBean sub = new DeviceCommandBean(b(0xAA, 0xBB, 0xCC, 1, 2, 3, 2), 1);
        assertEquals("AA:BB:CC:01:02:03", sub.primary);
        assertEquals(SubDeviceStatus.connected, sub.secondary);
        assertNull(new DeviceCommandBean(b(1, 2), 1).primary); // under 7 bytes nothing is read
        assertArrayEquals(b(0, 1), new DeviceCommandBean(3).r());
    }

    @Test
    public void deviceInfoReadsEachVersionAndIgnoresShortInput() {
        byte[] d = new byte[95];
        // Bytes 3 and 4 form the little-endian id 0x1234 = 4660 and bytes 5 to 10 the MAC; the
        // text fields are zero-padded slots starting at 11, 31 and 52.
        at(d, 0, 1, 2, 3, 0x34, 0x12, 0xAA, 0xBB, 0xCC, 1, 2, 3);
        at(d, 11, "Watch");
        at(d, 31, "SN01");
        at(d, 47, 0xF0, 0, 0x18, 1, 1);
        at(d, 52, "V1.0");
        at(d, 84, 200, 0, 200, 0, 0x18, 0, 1, 10, 0, 20, 0);
        DeviceInfoBean info = new DeviceInfoBean(d);
        assertEquals(5, info.getVersion());
        assertEquals(4660, info.deviceId);
        assertEquals("AA:BB:CC:01:02:03", info.deviceMac);
        assertEquals("Watch", info.deviceName);
        assertEquals("SN01", info.deviceSn);
        assertEquals(280, info.height);
        assertEquals(WizDeviceShape.WIZ_SHAPE_SQUARE, info.shape);
        assertEquals("V1.0", info.deviceVersion);
        assertEquals(WizColorDepthType.COLOR_24, info.colorDepth);
        assertTrue(info.supportGps);
        assertEquals(20, info.previewRadius);
        // A 47-byte input reads as version 0 with a previewWidth of 220, while 46 bytes leave even
        // the MAC unread.
        DeviceInfoBean v0 = new DeviceInfoBean(at(new byte[47], 11, "W"));
        assertEquals(0, v0.getVersion());
        assertEquals(220, v0.previewWidth);
        assertNull(new DeviceInfoBean(new byte[46]).deviceMac);
    }

    @Test
    public void functionListFillsEveryFunctionAndEmptyInputGivesNone() {
        // With only three bytes the map still holds one entry per function up to functionMaxNum;
        // only an empty input gives an empty map.
        Map<?, ?> map = (Map<?, ?>) new FunctionBean(b(1, 2, 3), 0).payload;
        assertEquals(DeviceFunctionType.functionMaxNum.getValue(), map.size());
        assertEquals(true, map.get(DeviceFunctionType.raiseToWakeup));
        assertEquals(false, map.get(DeviceFunctionType.coverToScreenOff));
        assertEquals(true, map.get(DeviceFunctionType.autoBrightness));
        assertEquals(false, map.get(DeviceFunctionType.sos));
        assertTrue(((Map<?, ?>) new FunctionBean(new byte[0], 0).payload).isEmpty());
        assertEquals(WizSportType.SPORT_TYPE_INVALID, new FunctionBean(b(0xFE), 1).payload);
        // Kind 0 of MultiListBean gives three languages, matching the three bits set across 0x05
        // and 0x08.
        assertEquals(List.of(WizLanguage.LANG_ZH_CN, WizLanguage.LANG_EN_GB, WizLanguage.LANG_RO_RO),
                new MultiListBean(b(0x05, 0x08), 0).items);
    }

    @Test
    public void userInfoRoundTrip() {
        // 0xE8, 0x07 is 0x07E8 = 2024, and 0x8A, 0x1B is 0x1B8A = 7050 hundredths, so a weight of
        // 70.5.
        byte[] d = b(0xE8, 0x07, 5, 17, 2, 0x8A, 0x1B, 175);
        UserInfoBean user = new UserInfoBean(d);
        assertEquals(2024, user.bornYear);
        assertEquals(WizGender.MALE, user.gender);
        assertEquals(70.5, user.weight, 0.001);
        // r() is compared only after length is set to the fixture's 8 bytes.
        user.length = 8;
        assertArrayEquals(d, user.r());
        // 0x1B91 = 7057 checks that 70.57 survives the double round trip without losing its last
        // hundredth.
        byte[] hundredths = b(0xE8, 0x07, 5, 17, 2, 0x91, 0x1B, 175); // 70.57
        user = new UserInfoBean(hundredths);
        user.length = 8;
        assertArrayEquals(hundredths, user.r());
    }

    @Test
    public void voiceFormatScalesRates() {
        // The pairs 16, 0 and 32, 0 are scaled by 1000 to 16000 and 32000, while 0x40, 1 is 0x0140
        // = 320 unscaled.
        VoiceFormatBean voice = new VoiceFormatBean(b(2, 1, 1, 16, 0, 32, 0, 0x40, 1));
        assertEquals(WizVoiceFormat.OPUS, voice.format);
        assertEquals(WizVoiceFormatChannel.MONO, voice.channels);
        assertEquals(16000, voice.sampleRate);
        assertEquals(32000, voice.bitRate);
        assertEquals(320, voice.dataFrame);
    }

    @Test
    public void notificationsDecodeByTypeAndEncodeBack() {
        SwitchBean notice = new SwitchBean(b(1, 12), 0);
        assertEquals(WizSwitchState.WIZ_ON, notice.mainSwitch);
        assertEquals(12, notice.totalNumber);
        assertEquals(WizSwitchState.WIZ_ON, new SwitchBean(b(5), 2).mainSwitch);
        assertEquals(WizSwitchState.WIZ_OFF, new SwitchBean(b(5), 1).mainSwitch);
        // A 4-byte header, then package names at 4 and 38; r() must reproduce all 70 bytes, zero
        // padding included.
        byte[] list = at(at(at(new byte[70], 0, 5, 2, 1, 0), 4, "com.a"), 38, "com.b");
        WfInfoBean switches = new WfInfoBean(list, 0);
        assertEquals(2, switches.items.size());
        SwitchItemBean first = (SwitchItemBean) switches.items.get(0);
        assertEquals("com.a", first.pkgName);
        assertEquals(WizSwitchState.WIZ_ON, first.switchState);
        assertArrayEquals(list, switches.r());
        // A count of 1, then two little-endian 32-bit fields, 7 and 9; second holds the latter.
        byte[] faces = b(1, 7, 0, 0, 0, 9, 0, 0, 0);
        WfInfoBean cloud = new WfInfoBean(faces, 1);
        assertEquals(9, ((CloudWfItem) cloud.items.get(0)).second);
        assertArrayEquals(faces, cloud.r());
        SettingsUnitBean units = new SettingsUnitBean(b(1, 1, 1));
        assertEquals(WizTemperatureUnit.WIZ_FAHRENHEIT, units.temperatureUnit);
        assertEquals(WizDistanceUnit.WIZ_MILE, units.distanceUnit);
        assertArrayEquals(b(1, 1, 1), units.r());
        ReplyItemBean reply = new ReplyItemBean(at(at(new byte[132], 0, "10086"), 32, "ok"));
        assertEquals("10086", reply.phoneNumber);
        assertEquals("ok", reply.reply);
        // Kind 1 is a count, 2, then length-prefixed strings: 2, 'h', 'i' and 1, 'a'; an empty
        // list encodes as its zero count alone.
        MultiListBean replies = new MultiListBean(b(2, 2, 'h', 'i', 1, 'a'), 1);
        assertEquals(List.of("hi", "a"), replies.items);
        assertArrayEquals(b(2, 2, 'h', 'i', 1, 'a'), replies.r());
        assertArrayEquals(b(0), new MultiListBean(b(0), 1).r());
    }

    @Test
    public void sportSettingsAndListsRoundTrip() {
        SportInfoBean info = new SportInfoBean(b(1, 0, 1, 7, 200));
        assertEquals(WizSwitchState.WIZ_ON, info.mAutoStart);
        assertEquals(WizSwitchState.WIZ_OFF, info.mAutoPause);
        assertEquals(WizSwitchState.WIZ_ON, info.mHrAlarmEnable); // unknown state reads as on
        assertEquals(200, info.mHrAlarmValue);
        // Encoding writes that unknown 7 back as 1, so r() differs from the input in that byte
        // only.
        assertArrayEquals(b(1, 0, 1, 1, 200), info.r());
        // b(5, 1, 0xFE) gives maxNum 5, then items 1 and 0xFE; r() writes the item count 2 in
        // place of maxNum and the invalid sport as 0xFF.
        TopListBean top = new TopListBean(b(5, 1, 0xFE), 0);
        assertEquals(5, top.maxNum);
        assertEquals(WizSportType.SPORT_TYPE_INVALID, ((SportListItemBean) top.items.get(1)).sportType);
        assertArrayEquals(b(2, 1, 0xFF), top.r());
        // Under kind 1 these 15 bytes read as a count of 1 and are written back unchanged.
        byte[] faces = b(10, 0, 1, 0, 7, 0, 0, 0, 2, 0, 0, 0, 1, 1, 0);
        TopListBean watchFaces = new TopListBean(faces, 1);
        assertEquals(1, watchFaces.count);
        assertArrayEquals(faces, watchFaces.r());
        assertNull(new TopListBean(b(10, 0), 1).items); // shorter than the 4-byte header
    }

    @Test
    public void environmentDataReadsTheHeaderAndSkipsShortInput() {
        // 0xE8, 3 is 1000; 0x39, 0x30 is 12345 and 250, each divided by 100, give 123.45 and 2.5;
        // byte 16 sets hasGps and byte 17 gives 3 sub-items.
        byte[] d = at(new byte[28], 0, 0xE8, 3, 0, 0, 0xD0, 7, 0, 0, 0x39, 0x30, 0, 0, 250, 0, 0, 0, 1, 3, 0, 1, 0, 0, 1, 0);
        EnvironmentDataBean env = new EnvironmentDataBean(d);
        assertEquals(1000, env.beginTimestamp);
        assertEquals(123.45, env.totalValue, 1e-9);
        assertEquals(2.5, env.averageValue, 1e-9);
        assertTrue(env.hasGps);
        assertEquals(3, env.subItemNum);
        // 21 bytes stop short of offset 22, where the item count starts, so nothing is read and
        // beginTimestamp stays 0.
        assertEquals(0, new EnvironmentDataBean(new byte[21]).beginTimestamp);
    }

    @Test
    public void environmentDataKeepsEachSubItemsOffsetAndValue() {
        // At 22 a little-endian count of 2, then 4-byte items each holding a 16-bit offset and a
        // 16-bit value: (5, 0x1234 = 4660) and (10, 1).
        EnvironmentDataBean env = new EnvironmentDataBean(at(new byte[32], 22, 2, 0, 5, 0, 0x34, 0x12, 10, 0, 1, 0));
        assertEquals(2, env.items.size());
        assertEquals(5, env.items.get(0).offsetSec);
        assertEquals(4660, env.items.get(0).value);
        assertEquals(10, env.items.get(1).offsetSec);
        assertEquals(1, env.items.get(1).value);
        // From version 2 a set top bit carries the offset past 65535.
        env.setVersion(2);
        env.f(at(new byte[30], 22, 1, 0, 4, 0, 5, 0, 0, 0x80));
        assertEquals(65540, env.items.get(0).offsetSec);
        assertEquals(5, env.items.get(0).value);
    }

    @Test
    public void healthRecordClampsItemsToTheBytesCarried() {
        // 0xE8, 7 is 2024 and 0x58, 2 is 600; itemCount says 3, but the bytes carried hold only
        // two items, so itemData stops at 2 while i() gives the full 15 bytes.
        HealthRecordInfo rec = new HealthRecordInfo(b(0xE8, 7, 5, 17, 0x58, 2, 0, 0, 3, 0, 1, 10, 70, 20, 200));
        assertEquals(2024, rec.year);
        assertEquals(600, rec.startTime);
        assertEquals(3, rec.itemCount);
        assertEquals(2, rec.itemData.size());
        assertEquals(200, rec.itemData.get(1).value);
        assertEquals(15, rec.i());
        assertNull(new HealthRecordInfo(new byte[10]).itemData);
    }

    @Test
    public void weatherPacketIs109BytesWithSevenDays() {
        WeatherInfoBean w = new WeatherInfoBean();
        w.setWeatherType(WizWeatherType.Rain);
        w.setTodayTemp(25);
        w.setTodayMinTemp(-5);
        w.setHumidity(60);
        w.setUpdateTimestamp(0x01020304);
        w.setCityName("Paris");
        WeatherDayItem day = new WeatherDayItem();
        day.weatherType = WizWeatherType.Sunny;
        day.maxTemp = 28;
        day.minTemp = 18;
        w.setFutureItems(new ArrayList<>(List.of(day)));
        byte[] p = w.r();
        // The packet holds seven days though only one is given, so its length is 109 and i() must
        // agree.
        assertEquals(109, p.length);
        assertEquals(w.i(), p.length);
        // Temperatures are stored plus 100: 25 gives 125, -5 gives 95 and an unset 0 gives 100.
        assertArrayEquals(b(WizWeatherType.Rain.a(), 125, 100, 95, 60), java.util.Arrays.copyOfRange(p, 0, 5));
        // Bytes 11 to 14 hold the timestamp little-endian, then the city name with its zero
        // terminator.
        assertArrayEquals(b(4, 3, 2, 1, 'P', 'a', 'r', 'i', 's', 0), java.util.Arrays.copyOfRange(p, 11, 21));
        // From 88 the days take three bytes each, type and two temperatures; the given day reads
        // Sunny, 128, 118 and the six missing ones Unknown, 100, 100, up to the last at 106.
        assertArrayEquals(b(WizWeatherType.Sunny.a(), 128, 118, WizWeatherType.Unknown.a(), 100, 100),
                java.util.Arrays.copyOfRange(p, 88, 94));
        assertArrayEquals(b(WizWeatherType.Unknown.a(), 100, 100), java.util.Arrays.copyOfRange(p, 106, 109));
    }

    @Test
    public void measurementsDecodeTheirStatusAndEncodeBack() {
        // Kind 2 reads the first byte as the heart-rate status, 1 being completed, and the second
        // as the reading.
        MeasurementBean hr = new MeasurementBean(b(1, 72), 2);
        assertEquals(WizHeartRateMeasuringStatus.WIZ_HEART_RATE_MEASURE_COMPLETED, hr.payload);
        assertEquals(72, hr.secondary);
        hr.value = 2; // the encoded length, as the health reply sets it
        assertArrayEquals(b(1, 72), hr.r());
        MeasurementBean spo2 = new MeasurementBean(b(0x7F, 97), 4); // unknown status reads as an error
        assertEquals(WizSpo2MeasuringStatus.WIZ_SPO2_MEASURE_COMMON_ERROR, spo2.payload);
        assertEquals(200, new MeasurementBean(b(200), "SleepTargetBean").value);
        MeasurementBean empty = new MeasurementBean(null, 3); // no payload: nothing decoded, default status sent
        empty.value = 2;
        assertArrayEquals(b(CommonMeasuringStatus.commonError.getValue(), 0), empty.r());
        int lang = WizLanguage.LANG_EN_GB.getValue();
        assertArrayEquals(b(lang), new MeasurementBean(b(lang), 1).r()); // encodes without a length set by hand
    }

    @Test
    public void gpsTrackAppliesOffsetsToTheLastHeadAndStopsAtATruncatedItem() {
        // Byte 0 is 1, bytes 1 to 4 the start time 1000, byte 5 the 5 that the second item's time
        // adds to it, and bytes 6 and 7 the count 3.
        byte[] d = at(new byte[30], 0, 1, 0xE8, 3, 0, 0, 5, 3, 0, 0, 0, 0, 0);
        at(d, 12, 1, 0x3B, 0xAC, 0x94, 0x11, 0xB8, 0x88, 0xE8, 0x03); // head: 11323.4500 W, 2232.1000 N
        at(d, 21, 0xC2, 0xF4, 0x01, 0xFA, 0x00); // offset: +500 lng, +250 lat (ten-thousandths of a minute)
        at(d, 26, 1); // a third item, a head cut short
        // Heads take 9 bytes and offsets 5, so the third head at 26 has only 4 of its 9 bytes in
        // the 30-byte array and is dropped while the count still says 3.
        GpsTrackHisBean track = new GpsTrackHisBean(d);
        assertEquals(3, track.getItemsCount());
        assertEquals(2, track.getTracks().size());
        GpsTrackItemInfo head = track.infos.get(0);
        GpsTrackItemInfo next = track.infos.get(1);
        assertEquals(1000, head.time);
        assertEquals(1005, next.time);
        assertEquals(WizGpsLngType.WEST, head.lngType);
        assertEquals(WizGpsLatType.NORTH, next.latType);
        // Each position is ddmm.mmmm turned to degrees: 11323.45 gives 113 + 23.45/60; the offset
        // adds 0.05 and 0.025 minutes, giving 23.50 and 32.125.
        assertEquals(113 + 23.45 / 60, head.lng, 1e-9);
        assertEquals(22 + 32.1 / 60, head.lat, 1e-9);
        assertEquals(113 + 23.5 / 60, next.lng, 1e-9);
        assertEquals(22 + 32.125 / 60, next.lat, 1e-9);
    }

    @Test
    public void gpsTrackOffsetBelowTheHeadsWholeDegreeBorrowsFromTheDegrees() {
        byte[] d = at(new byte[26], 0, 1, 0xE8, 3, 0, 0, 5, 2, 0, 0, 0, 0, 0);
        at(d, 12, 1, 0x3B, 0xAC, 0x94, 0x11, 0x98, 0x88, 0x64, 0); // head: 11323.4500 W, 2200.0100 N
        at(d, 21, 0x42, 0, 0, 0xC8, 0); // offset: -200 lat
        // Minutes 00.0100 less 0.0200 go below zero, so one degree is borrowed: 22° 00.0100'
        // becomes 21° 59.9900'.
        assertEquals(21 + 59.99 / 60, new GpsTrackHisBean(d).infos.get(1).lat, 1e-9);
    }
}
