/*
 * Binds a watch before each test and disconnects it after. Between the two, each test calls the
 * command helpers through the methods channel and checks both the frames listed as sent and the
 * reply Dart receives. Each run executes its steps, waits for the send queue, then asks for the
 * sent frames, so frames and replies come back in one list. The tests cover queries, setters,
 * one-way actions, the time sync, and the firmware check, download and OTA start.
 */
package com.valtenix.device_watch;

import static org.junit.Assert.assertTrue;

import ai.calvalia.friend.DartSide;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The command helpers behind device_watch/methods, by family, with the stand-in watch bound: the command frame
 * each sends ("sent <category> <command> <hex from byte 4>") and what Dart gets back.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchCommandHelpersTest {
    private static final String METHODS = "device_watch/methods";
    private final List<String> lines = new ArrayList<>();
    private final DartSide app = new DartSide(lines::add);

    @Before
    public void bindTheWatch() throws Exception {
        app.step("listen device_watch/events");
        app.call(METHODS, "initialize", "null");
        app.step("grant android.permission.BLUETOOTH_CONNECT");
        app.step("watch C0:FF:EE:00:00:19");
        app.call(METHODS, "connectDevice", "{\"deviceId\": \"C0:FF:EE:00:00:19\"}");
        app.step("wait 3000");
        // Lists whatever was sent while binding. Those lines are discarded, since each test's own
        // run clears lines first.
        run("watch sent");
    }

    @After
    public void disconnect() throws Exception {
        // The disconnect runs as a step and waits 1500 ms, so the unbind finishes inside this
        // test.
        run("call " + METHODS + " disconnectDevice null", "wait 1500");
    }

    /** Runs the steps, lets the send queue work, then lists what was sent; returns every line printed. */
    private List<String> run(String... steps) throws Exception {
        lines.clear();
        for (String step : steps) {
            app.step(step);
        }
        app.step("wait 300");
        app.step("watch sent");
        return new ArrayList<>(lines);
    }

    private static String reply(String method, String rest) {
        return "reply " + METHODS + " " + method + " " + rest;
    }

    private static void assertHas(List<String> lines, String... expected) {
        for (String line : expected) {
            // Matches whole lines, so each expected frame and reply must appear exactly as
            // written.
            assertTrue(line + " in " + lines, lines.contains(line));
        }
    }

    @Test
    public void aQuerySendsItsCommandAndAnswersWithTheWatchsReply() throws Exception {
        List<String> out = run("call " + METHODS + " getBatteryInfo null");
        // Battery info sends category 1, command 3, and answers with the watch's level of 87 while
        // not charging.
        assertHas(out, "sent 1 3 0003", reply("getBatteryInfo", "success {\"isCharging\":false,\"batteryLevel\":87,\"status\":\"WIZ_BATTERY_NORMAL_STATUS\"}"));
        out = run("call " + METHODS + " getCurrentWatchFace null");
        // The watch face query replies with id 258 and status 0.
        assertHas(out, "sent 32 2 01020000000000", reply("getCurrentWatchFace", "success {\"watchId\":258,\"status\":0}"));
    }

    @Test
    public void aSetterSendsTheSettingsAndAnswersTrue() throws Exception {
        // The heart-rate frame ends in a0 and 2d, which are 160 and 45 in hex.
        assertHas(run("call " + METHODS + " setHeartRateSettings {\"autoMeasure\": true, \"heartRateWarning\": true, \"warningMaxLevel\": 160, \"warningMinLevel\": 45}"),
                "sent 48 1 010101a02d", reply("setHeartRateSettings", "success true"));
        // Watch id 7 shows up as the byte 07 inside the frame.
        assertHas(run("call " + METHODS + " setCurrentWatchFace {\"watchId\": 7}"), "sent 32 2 01020107000000", reply("setCurrentWatchFace", "success true"));
        // For the gesture switch, only the frame is checked.
        assertHas(run("call " + METHODS + " setLockScreenGestureSwitch {\"enabled\": false}"), "sent 3 7 00070100");
        // Without watchId, the reply is INVALID_ARGUMENT.
        assertHas(run("call " + METHODS + " setCurrentWatchFace {}"), reply("setCurrentWatchFace", "error INVALID_ARGUMENT watchId is required"));
    }

    @Test
    public void anActionSendsItsCommand() throws Exception {
        List<String> out = run("call " + METHODS + " startFindDevice null", "call " + METHODS + " stopFindDevice null", "call " + METHODS + " unbindDevice null");
        // Start and stop find-device send the same frame apart from the last byte, 00 against 01.
        assertHas(out, "sent 8 7 000700", "sent 8 7 000701", "sent 2 2 0002", reply("unbindDevice", "success true"));
        // The time sync: years since 1900, month, day, hour, minute, second and the zone's hours.
        java.time.LocalDate today = java.time.LocalDate.now();
        // Each part is two hex digits. Only this date prefix is matched, because the time fields
        // change between computing it and sending.
        String date = String.format("%02x%02x%02x", today.getYear() - 1900, today.getMonthValue(), today.getDayOfMonth());
        out = run("call " + METHODS + " syncDeviceTime null");
        assertTrue(out.toString(), out.stream().anyMatch(l -> l.startsWith("sent 1 2 0002" + date)));
    }

    @Test
    public void theFirmwareIsCheckedDownloadedAndHandedToTheOta() throws Exception {
        assertHas(run("call " + METHODS + " getFirmwareUpgradeCondition null"), "sent 1 9 0009",
                reply("getFirmwareUpgradeCondition", "success {\"code\":0,\"canUpgrade\":true,\"message\":\"满足升级条件\",\"status\":\"ready\"}"));
        // Registers the firmware file that the download URL below fetches.
        app.step("firmware W19 2.0.0 ../steps/data/buds_firmware.bin");
        String download = "call " + METHODS + " downloadFirmwarePackage {\"firmwareUrl\": \"https://$gateway/files/buds_firmware.bin\", \"md5\": \"%s\"}";
        // The matching checksum gives resultCode 0, and the 1500 ms wait covers the download.
        List<String> out = run(String.format(download, "10046f077f2082ac19676b8079f1cb1a"), "wait 1500");
        assertTrue(out.toString(), out.stream().anyMatch(l -> l.startsWith(reply("downloadFirmwarePackage", "success {")) && l.contains("\"resultCode\":0")));
        out = run(String.format(download, "00"), "wait 1500");
        // A wrong checksum still replies success, with resultCode 3 and the failure text in
        // filePath.
        assertHas(out, reply("downloadFirmwarePackage", "success {\"filePath\":\"MD5 Check Fail\",\"resultCode\":3,\"action\":\"downloadResult\"}"));
        // A firmware path with no file behind it gives FIRMWARE_UPGRADE_ERROR.
        assertHas(run("call " + METHODS + " startOTA {\"firmwarePath\": \"../steps/data/missing.bin\"}"),
                reply("startOTA", "error FIRMWARE_UPGRADE_ERROR Firmware file not available"));
        // With no DFU chunk pending, the interrupt still cleans up.
        assertHas(run("call " + METHODS + " interruptFirmwareUpgrade null"), reply("interruptFirmwareUpgrade", "success true"));
    }
}
