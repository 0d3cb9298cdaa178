/*
 * Dispatches Android Handler messages for an OtaManager in one of two modes chosen by the
 * constructor: the Looper constructor builds the OTA session dispatcher, and the no-Looper one
 * builds the TOTA timeout dispatcher. Session messages drive the upgrade by reading and changing
 * the manager's shared counters, buffers, mode and status, then calling its send and notify
 * methods. Several cases re-post their own code before sending, so a timeout keeps firing until a
 * retry limit, an empty buffer or a lost connection ends it. Timeout messages clear the connection
 * state, tell the listener and disconnect.
 */
package bes.ota;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.camera.camera2.internal.j2_2;

import com.bes.sdk.device.HmDevice;
import com.bes.sdk.ota.RemoteOTAConfig;
import com.bes.sdk.utils.OTAStatus;

import io.reactivex.rxjava3.exceptions.AppLog;

import app.dispatch.DeviceBudsPlugin;
import app.dispatch.OtaAckReceiver;

public final class MessageHandler extends Handler {
    // 0: OTA session messages, 1: TOTA connection timeouts
    public final int kind;
    public final OtaManager owner;

    /**
     * Without a Looper argument the base Handler binds to the calling thread's Looper, so this
     * must be built on a thread that has one.
     */
    public MessageHandler(OtaManager otaManager) {
        this.kind = 1;
        this.owner = otaManager;
    }

    /**
     * Session mode; messages are handled on the supplied looper's thread.
     */
    public MessageHandler(OtaManager otaManager, Looper looper) {
        super(looper);
        this.kind = 0;
        this.owner = otaManager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 0:
                super.handleMessage(message);
                OtaManager otaManager = this.owner;
                Context context = otaManager.context;
                MessageHandler messageHandler = otaManager.msgHandler;
                String str = otaManager.tag;
                // upgradeMode picks the branch in 2387, 2389 and 2392: 1, 0, or any other value.
                int i = otaManager.upgradeMode;
                boolean connected = otaManager.connected;
                // Every session message, including 2323, which would disconnect, is dropped
                // silently unless the manager is connected and has a command builder.
                if (connected) {
                    OtaCommands commands = otaManager.commands;
                    if (commands != null) {
                        int w;
                        switch (message.what) {
                            case 2323:
                                otaManager.disconnect();
                                return;
                            case 2324:
                                // The checkTransferState result gates resumption: 2 skips it, and
                                // any other value resumes only if at least one packet was already
                                // sent, with 1 also resetting the commands first. For example, w=1
                                // with sentPacketCount=5 resets and continues, while w=0 with
                                // sentPacketCount=0 does nothing.
                                w = otaManager.checkTransferState();
                                if (w != 2 && otaManager.sentPacketCount > 0) {
                                    OtaCommands current = otaManager.commands;
                                    if (current != null) {
                                        if (w == 1) {
                                            current.reset();
                                        }
                                        otaManager.continueTransfer();
                                    }
                                }
                                return;
                            case 2339:
                                // An empty crcCheckPacket ends the resend; otherwise the 2391
                                // timeout is armed 4 s ahead before the packet goes out again, so
                                // that send is covered by a timeout.
                                if (otaManager.crcCheckPacket.length == 0) {
                                    AppLog.info(str, "已收到83，取消重发82");
                                } else {
                                    OtaManager.sendDelayedMessage(messageHandler, 2391, 4000L);
                                    otaManager.sendData(otaManager.crcCheckPacket);
                                }
                                return;
                            case 2384:
                                // Allows three resends: counts 0, 1 and 2 each increment and
                                // resend, and at 3 error 2384 is reported instead, with the
                                // counter left at 3.
                                if (otaManager.startRetryCount > 2) {
                                    otaManager.notifyError(2384);
                                    return;
                                } else if (connected) {
                                    otaManager.startRetryCount++;
                                    otaManager.sendStartRequest();
                                    return;
                                } else {
                                    otaManager.startRetryCount = 0;
                                    return;
                                }
                            case 2385:
                                // The status is reported before the info command is built and
                                // sent.
                                otaManager.notifyStatus(2385, "");
                                otaManager.sendData(otaManager.commands.buildInfoCommand(context));
                                return;
                            case 2386:
                                // Non-empty breakpointInfo routes to resumeUpgrade; otherwise a
                                // fresh startConnect is made with the stored device info.
                                if (otaManager.breakpointInfo.length() > 0) {
                                    otaManager.resumeUpgrade();
                                    return;
                                }
                                otaManager.startConnect(otaManager.deviceInfo);
                                return;
                            case 2387:
                                // With breakpoint data present, this message disconnects instead
                                // of retrying or sending.
                                if (otaManager.breakpointInfo.length() > 0) {
                                    otaManager.disconnect();
                                    return;
                                }
                                // In mode 1, info requests are retried while infoRetryCount is 0,
                                // 1 or 2, which gives three retries. Once they run out, otaStatus
                                // reads FAILED while notifyError runs and CANCELED before
                                // stopUpgrade.
                                if (i == 1) {
                                    if (otaManager.infoRetryCount <= 2 && otaManager.connected) {
                                        otaManager.infoRetryCount++;
                                        otaManager.requestUpgradeInfo();
                                        return;
                                    }
                                    otaManager.infoRetryCount = 0;
                                    otaManager.otaStatus = OTAStatus.STATUS_FAILED;
                                    otaManager.notifyError(2387);
                                    otaManager.otaStatus = OTAStatus.STATUS_CANCELED;
                                    otaManager.stopUpgrade();
                                    return;
                                }
                                // Other modes take this code as the trigger for sendNextData, the
                                // same action as 2393.
                                otaManager.sendNextData();
                                return;
                            case 2388:
                                otaManager.notifyStatus(2388, "");
                                otaManager.startTransfer();
                                return;
                            case 2389:
                                // Mode 1 requests upgrade info, mode 0 sends the config, and any
                                // other mode sends the info command.
                                if (i == 1) {
                                    otaManager.requestUpgradeInfo();
                                    return;
                                } else if (i == 0) {
                                    otaManager.sendConfig();
                                    return;
                                } else {
                                    otaManager.sendData(commands.buildInfoCommand(context));
                                    return;
                                }
                            case 2390:
                                RemoteOTAConfig otaConfig = otaManager.otaConfig;
                                // Without an otaConfig nothing is sent and nothing is rescheduled.
                                if (otaConfig != null) {
                                    otaManager.sendData(commands.buildConfigCommand(context, otaConfig.a));
                                }
                                return;
                            case 2391:
                                AppLog.info(str, "MSG_GET_CRC_CHECK_PACKAGE_TIME_OUT");
                                // Two resends are allowed: crcRetryCount 0 and 1 resend and re-arm
                                // this timeout, and 2 reports 2371. A missing command builder
                                // reports the same error.
                                if (otaManager.crcRetryCount > 1) {
                                    otaManager.notifyError(2371);
                                    return;
                                } else if (otaManager.commands == null) {
                                    otaManager.notifyError(2371);
                                    return;
                                } else if (otaManager.crcCheckPacket.length == 0) {
                                    AppLog.info(str, "已收到83，取消重发82");
                                    return;
                                } else {
                                    otaManager.crcRetryCount++;
                                    OtaManager.sendDelayedMessage(messageHandler, 2391, 4000L);
                                    otaManager.sendData(otaManager.crcCheckPacket);
                                    return;
                                }
                            case 2392:
                                // After two config resends, mode 0 falls back to sendStartRequest
                                // and other modes report 2374; configRetryCount is not reset here.
                                if (otaManager.configRetryCount > 1) {
                                    if (i == 0) {
                                        otaManager.sendStartRequest();
                                        return;
                                    }
                                    otaManager.notifyError(2374);
                                    return;
                                }
                                otaManager.configRetryCount++;
                                otaManager.sendConfig();
                                return;
                            case 2393:
                                otaManager.sendNextData();
                                return;
                            case 2400:
                                otaManager.handleCrcResult();
                                return;
                            case 2401:
                                // Re-posted before sending, so status polling repeats every 3 s.
                                // The chain stops at the first firing that finds the manager
                                // disconnected or without commands, because those messages return
                                // before reaching this case.
                                OtaManager.sendDelayedMessage(messageHandler, 2401, 3000L);
                                otaManager.sendData(otaManager.commands.buildStatusCommand());
                                return;
                            default:
                                return;
                        }
                    }
                }
                return;
            default:
                // TOTA mode handles two timeout codes and ignores all others.
                super.handleMessage(message);
                OtaManager otaManager2 = this.owner;
                String str2 = otaManager2.tag;
                Log.i(str2, "mMsgHandler: ---------");
                switch (message.what) {
                    case 1025:
                        otaManager2.log(str2, "handleMessage: ------BES_NOTI_MSG_TIMEOUT_TOTA_START");
                        // Clearing connected makes the session handler drop every later message
                        // until the flag is set again.
                        otaManager2.connected = false;
                        otaManager2.totaConnected = false;
                        String tag = otaManager2.tag;
                        OtaAckReceiver listener = otaManager2.listener;
                        if (listener != null) {
                            HmDevice device = otaManager2.deviceInfo.device;
                            Log.d("DeviceBudsPlugin",
                                    new StringBuilder("TOTA connect state: ").append(false).append(" for device ")
                                    .append(device != null ? device.d : null).toString());
                            // The listener callback is posted to the plugin's main handler, so it
                            // runs later on that handler's thread, not inside this message.
                            DeviceBudsPlugin plugin = listener.plugin;
                            plugin.mainHandler.post(new j2_2(false, plugin, device));
                        }
                        Log.i(tag, new StringBuilder("callBackTotaConnectState: ------").append(false).toString());
                        // Disconnect runs whether or not a listener is set, after any notification
                        // has been posted.
                        otaManager2.disconnect();
                        return;
                    case 1028:
                        otaManager2.log(str2, "handleMessage: ------MSG_TIME_OUT");
                        // A general timeout only reports error 1028 and changes no state.
                        otaManager2.notifyError(1028);
                        return;
                    default:
                        return;
                }
        }
    }
}
