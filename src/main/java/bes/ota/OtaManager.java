package bes.ota;

import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.camera.camera2.internal.m;

import app.dispatch.DeviceBudsPlugin;
import app.dispatch.DispatchTask;
import app.dispatch.OtaAckReceiver;
import app.dispatch.OtaCallbackAdapter;
import app.dispatch.OtaMessageTask;
import app.gc.BleConnector;
import app.gc.SppConnector;
import app.watch.DeviceWatchPlugin;

import bluetooth.scan.ScanCallbackDispatcher;

import com.bes.bessdk.service.base.BesServiceConfig;
import com.bes.sdk.device.HmDevice;
import com.bes.sdk.message.BaseMessage;
import com.bes.sdk.ota.RemoteOTAConfig;
import com.bes.sdk.utils.DeviceProtocol;
import com.bes.sdk.utils.OTAStatus;

import io.reactivex.rxjava3.exceptions.AppLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import state.DeviceFileManager;

/**
 * One earbuds OTA session: it connects to the device of its settings (SPP through SppConnector, BLE
 * through BleConnector), then runs the upgrade in the frames of OtaCommands: start, breakpoint query,
 * config, the image in DATA frames, the image CRC and the apply. Timeouts and retries run on
 * msgHandler (MessageHandler kind 0); each state, error and frame from the device goes to the
 * plugin's listener on the plugin's main handler.
 */
public final class OtaManager {
    /** What the device's frames and the session's steps are reported against. */
    public static final class DeviceInfo {
        public HmDevice device;
    }

    public final Context context;
    public final String tag = "OtaManager";
    public final BesServiceConfig serviceConfig;
    public final OtaAckReceiver listener;
    public final DeviceInfo deviceInfo = new DeviceInfo();
    public final MessageHandler msgHandler;
    public final MessageHandler totaHandler;
    private final HandlerThread thread;

    /** 1: the breakpoint is asked for before the config is sent; 0: the config is sent right away. */
    public int upgradeMode = 1;
    public volatile boolean connected;
    public volatile boolean totaConnected;
    public OtaCommands commands;
    public RemoteOTAConfig otaConfig;
    public volatile OTAStatus otaStatus = OTAStatus.STATUS_UNKNOWN;
    public OtaCallbackAdapter statusListener;
    public DeviceFileManager fileInfo;
    public int sentPacketCount;
    public byte[] crcCheckPacket = new byte[0];
    public int startRetryCount;
    public int infoRetryCount;
    public int crcRetryCount;
    public int configRetryCount;
    /** The device's breakpoint (bytes already written) as text, "" when there is none. */
    public String breakpointInfo = "";
    /** Set when the device had no breakpoint and the app was asked for the config. */
    public boolean awaitingConfig;
    public int stepIndex;
    public int state;
    public int retryCount;
    public int sendCount;
    public boolean awaitingResponse;
    public volatile boolean stopped;

    // Finding the device again by its advertisement (ScanCallbackDispatcher mode 2) after it restarts.
    public BluetoothLeScanner bleScanner;
    public ScanCallbackDispatcher scanCallback;
    public boolean scanResponseSeen;
    /** The code that the device advertises after its "03ff" OTA flag. */
    public String expectedCode;
    private final Runnable scanTimeout = this::onScanTimeout;

    public OtaManager(BesServiceConfig config, OtaAckReceiver listener, Context context) {
        this.serviceConfig = config;
        this.listener = listener;
        this.context = context;
        this.deviceInfo.device = config.c;
        this.thread = new HandlerThread("OtaManager");
        this.thread.start();
        this.msgHandler = new MessageHandler(this, thread.getLooper());
        // Kind 1 runs on the looper of the thread that opens the session (the plugin's main thread).
        this.totaHandler = new MessageHandler(this);
        startConnect(deviceInfo);
    }

    private boolean isBle() {
        return serviceConfig.a == DeviceProtocol.PROTOCOL_BLE || serviceConfig.a == DeviceProtocol.PROTOCOL_GATT_BR_EDR;
    }

    private String address() {
        HmDevice device = serviceConfig.c;
        return isBle() ? device.b : device.a;
    }

    public static void sendDelayedMessage(Handler handler, int what, long delayMs) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    public void log(String tag, String message) {
        AppLog.info(tag, message);
    }

    private DeviceBudsPlugin plugin() {
        return statusListener != null ? statusListener.plugin : listener.plugin;
    }

    // ---- the link ----

    public void startConnect(DeviceInfo info) {
        log(tag, "startConnect: " + (info.device != null ? info.device.d : null));
        // Gives up when the link is not up within 15 s.
        sendDelayedMessage(totaHandler, 1025, 15000L);
        connectDevice(serviceConfig);
    }

    public void connectDevice(BesServiceConfig config) {
        if (isBle()) {
            BleConnector connector = BleConnector.getInstance(context, config);
            BleConnector.attach(address(), this);
            connector.connect(config.c);
        } else {
            SppConnector connector = SppConnector.getInstance(context, config);
            SppConnector.attach(address(), this);
            connector.connect(config.c);
        }
    }

    /** Finds the device again by its advertisement (it restarts under the same code), then connects. */
    public void reconnect() {
        if (!isBle()) {
            connectDevice(serviceConfig);
            return;
        }
        bleScanner = DeviceWatchPlugin.getBluetoothAdapter(context).getBluetoothLeScanner();
        if (bleScanner == null) {
            handleScanFailure();
            return;
        }
        scanResponseSeen = false;
        scanCallback = new ScanCallbackDispatcher(this, 2);
        bleScanner.startScan(scanCallback);
        // Gives up when the device is not found within 15 s, as the link does.
        msgHandler.removeCallbacks(scanTimeout);
        msgHandler.postDelayed(scanTimeout, 15000L);
    }

    private void stopScan() {
        msgHandler.removeCallbacks(scanTimeout);
        if (bleScanner != null && scanCallback != null) {
            bleScanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    private void onScanTimeout() {
        // A null scanner means the device was found: the scan is stopped and the connect is under way.
        if (scanCallback == null || bleScanner == null) {
            return;
        }
        stopScan();
        if (!connected) {
            handleScanFailure();
        }
    }

    public void handleScanFailure() {
        bleScanner = null;
        reportState(444);
    }

    /** A link state from the connector: 666 connected, 444 failed or lost. */
    public void reportState(int code) {
        totaHandler.removeMessages(1025);
        if (code == 666) {
            connected = true;
            totaConnected = true;
        } else if (code == 444) {
            if (!connected && stopped) {
                return;
            }
            connected = false;
            totaConnected = false;
        }
        notifyStatus(code, null);
    }

    public void disconnect() {
        log(tag, "disconnect");
        stopped = true;
        connected = false;
        totaConnected = false;
        msgHandler.removeCallbacksAndMessages(null);
        totaHandler.removeCallbacksAndMessages(null);
        stopScan();
        String address = address();
        if (isBle()) {
            BleConnector.detach(address);
        } else {
            SppConnector.getInstance(null, null).close(address);
        }
        thread.quitSafely();
    }

    /** Ends the session: pending steps are dropped, the link stays. */
    public void release() {
        stopped = true;
        commands = null;
        awaitingConfig = false;
        msgHandler.removeCallbacksAndMessages(null);
        stopScan();
    }

    public void sendData(byte[] data) {
        // Frames go out on the session's thread, in order.
        final String address = address();
        final boolean ble = isBle();
        msgHandler.post(() -> {
            sendCount++;
            boolean sent = ble ? BleConnector.getInstance(null, null).write(address, data)
                    : SppConnector.getInstance(null, null).write(address, data);
            if (!sent) {
                log(tag, "sendData failed: " + data.length + " bytes");
            }
        });
    }

    // ---- reports to the plugin ----

    public void notifyStatus(int code, String text) {
        DeviceBudsPlugin plugin = plugin();
        plugin.mainHandler.post(new OtaMessageTask(code, plugin, deviceInfo.device, text));
    }

    public void notifyError(int code) {
        log(tag, "notifyError: " + code);
        // The session ends: MessageHandler drops the timeouts still due once commands is null.
        commands = null;
        otaStatus = OTAStatus.STATUS_FAILED;
        DeviceBudsPlugin plugin = plugin();
        plugin.mainHandler.post(new m(code, plugin));
    }

    public void reportError(int code) {
        notifyError(code);
    }

    public void notifyOtaStatus(OTAStatus status) {
        DeviceBudsPlugin plugin = plugin();
        plugin.mainHandler.post(new DispatchTask(status, plugin, 0));
    }

    // ---- the upgrade ----

    public void setOtaConfig(RemoteOTAConfig config) {
        this.otaConfig = config;
    }

    /**
     * Starts (or, once the app has confirmed the config, continues) the upgrade with the image at
     * the config's path. False when there is no link, no config or no readable image.
     */
    public synchronized boolean startOta(DeviceFileManager info, OtaCallbackAdapter listener) {
        RemoteOTAConfig config = otaConfig;
        if (!connected || config == null || config.a == null) {
            return false;
        }
        byte[] image;
        try {
            File file = new File(config.a);
            if (!file.isFile() || file.length() == 0) {
                log(tag, "startOta: no image at " + config.a);
                return false;
            }
            image = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            log(tag, "startOta: " + e);
            return false;
        }
        boolean confirmed = awaitingConfig && commands != null && Arrays.equals(commands.image, image);
        this.fileInfo = info;
        this.statusListener = listener;
        this.stopped = false;
        this.otaStatus = OTAStatus.STATUS_STARTED;
        notifyOtaStatus(OTAStatus.STATUS_STARTED);
        if (confirmed) {
            // The app answered the config request for this image: the upgrade starts from byte 0.
            awaitingConfig = false;
            sendConfig();
            return true;
        }
        commands = new OtaCommands(image, info.type);
        awaitingConfig = false;
        breakpointInfo = "";
        sentPacketCount = 0;
        startRetryCount = infoRetryCount = crcRetryCount = configRetryCount = retryCount = 0;
        crcCheckPacket = new byte[0];
        sendStartRequest();
        return true;
    }

    public void sendStartRequest() {
        OtaCommands current = commands;
        if (current == null) {
            return;
        }
        sendDelayedMessage(msgHandler, 2384, 5000L);
        sendData(current.buildStartCommand());
    }

    public void requestUpgradeInfo() {
        OtaCommands current = commands;
        if (current == null) {
            return;
        }
        sendDelayedMessage(msgHandler, 2387, 5000L);
        sendData(current.buildInfoCommand(context));
    }

    public void sendConfig() {
        OtaCommands current = commands;
        RemoteOTAConfig config = otaConfig;
        if (current == null || config == null) {
            return;
        }
        sendDelayedMessage(msgHandler, 2392, 5000L);
        sendData(current.buildConfigCommand(context, config.a));
    }

    /** Continues the upgrade that the device holds a breakpoint of: the config, then the bytes after it. */
    public void resumeUpgrade() {
        OtaCommands current = commands;
        if (current == null) {
            return;
        }
        current.offset = Integer.parseInt(breakpointInfo);
        sendConfig();
    }

    public void startTransfer() {
        state = 2324;
        otaStatus = OTAStatus.STATUS_UPDATING;
        notifyOtaStatus(OTAStatus.STATUS_UPDATING);
        checkTransferState();
    }

    /** 0: a DATA frame went out; 2: the whole image is sent and its CRC is asked for. */
    public synchronized int checkTransferState() {
        OtaCommands current = commands;
        if (current == null || stopped) {
            return 2;
        }
        if (current.allSent()) {
            crcRetryCount = 0;
            crcCheckPacket = current.buildCrcCommand();
            msgHandler.sendEmptyMessage(2339);
            return 2;
        }
        sendNextData();
        return 0;
    }

    public synchronized void sendNextData() {
        OtaCommands current = commands;
        if (current == null || current.allSent()) {
            return;
        }
        awaitingResponse = true;
        sentPacketCount++;
        sendDelayedMessage(msgHandler, 2393, 5000L);
        sendData(current.nextDataPacket());
    }

    public void continueTransfer() {
        checkTransferState();
    }

    public void resendData() {
        OtaCommands current = commands;
        if (current != null && current.lastPacket.length > 0) {
            sendData(current.lastPacket);
        }
    }

    public void handleCrcResult() {
        OtaCommands current = commands;
        if (current == null) {
            return;
        }
        sendDelayedMessage(totaHandler, 1028, 5000L);
        sendData(current.buildApplyCommand());
    }

    public void stopUpgrade() {
        release();
        notifyOtaStatus(otaStatus);
    }

    /** A frame (or, for frames of no OTA command, the bytes as they came) from the device. */
    public synchronized void onReceive(BaseMessage message) {
        byte[] data = message.a;
        if (data == null || data.length == 0) {
            return;
        }
        listener.onAckReceived(data, deviceInfo.device);
        int at = 0;
        while (at + 3 <= data.length) {
            int length = (data[at + 1] & 0xff) | (data[at + 2] & 0xff) << 8;
            if (at + 3 + length > data.length) {
                break;
            }
            handleFrame(data[at] & 0xff, Arrays.copyOfRange(data, at + 3, at + 3 + length));
            at += 3 + length;
        }
    }

    private void handleFrame(int command, byte[] payload) {
        OtaCommands current = commands;
        if (current == null) {
            return;
        }
        switch (command) {
            case 0x81: // protocol version
                msgHandler.removeMessages(2384);
                notifyStatus(2305, payload.length >= 2 ? (payload[0] & 0xff) + "." + (payload[1] & 0xff) : "");
                msgHandler.sendEmptyMessage(2389);
                return;
            case 0x8D: { // breakpoint
                msgHandler.removeMessages(2387);
                long written = payload.length >= 4 ? OtaCommands.readInt32(payload, 0) : 0;
                if (written > 0 && written < current.image.length) {
                    breakpointInfo = String.valueOf(written);
                    notifyStatus(2320, breakpointInfo);
                    msgHandler.sendEmptyMessage(2386);
                } else {
                    breakpointInfo = "";
                    awaitingConfig = true;
                    notifyStatus(2312, null);
                }
                return;
            }
            case 0x87: // config
                msgHandler.removeMessages(2392);
                if (payload.length > 0 && payload[0] == 1) {
                    notifyStatus(2321, null);
                    startTransfer();
                } else {
                    notifyError(2370);
                }
                return;
            case 0x8B: { // bytes written
                msgHandler.removeMessages(2393);
                awaitingResponse = false;
                retryCount = 0;
                long written = payload.length >= 4 ? OtaCommands.readInt32(payload, 0) : current.offset;
                notifyStatus(2336, String.format(Locale.US, "%.2f", written * 100f / current.image.length));
                checkTransferState();
                return;
            }
            case 0x83: // image CRC
                msgHandler.removeMessages(2391);
                crcCheckPacket = new byte[0];
                if (payload.length > 0 && payload[0] == 1) {
                    notifyStatus(2326, Long.toHexString(current.crc));
                    msgHandler.sendEmptyMessage(2400);
                } else {
                    // The device's copy differs: the image is sent again from byte 0.
                    notifyStatus(2371, null);
                    new Thread(new DelayedTask(this, 0)).start();
                }
                return;
            case 0x89: // applied
                totaHandler.removeMessages(1028);
                if (payload.length > 0 && payload[0] == 1) {
                    otaStatus = OTAStatus.STATUS_SUCCEED;
                    commands = null;
                    notifyStatus(2328, null);
                } else {
                    notifyError(2373);
                }
                return;
            case 0x8F: // status
                notifyStatus(2307, payload.length > 0 ? String.valueOf(payload[0] & 0xff) : null);
                return;
            default:
                return;
        }
    }
}
