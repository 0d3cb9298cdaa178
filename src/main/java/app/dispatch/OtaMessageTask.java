/*
 * Runnable that acts on one OTA or connection status code, together with an optional text payload
 * and the device it concerns. Most codes only log and forward a fixed status string through
 * plugin.sendOtaStateMessage. A few also change shared plugin state (connectedDevice, otaProgress,
 * otaConfigPending) or push their own event maps to plugin.eventSink, which is skipped when no
 * sink is set. Unknown codes are only logged.
 */
package app.dispatch;

import android.util.Log;

import com.bes.sdk.device.HmDevice;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.text.FloatText;
import kotlin.text.StringsKt;

/** OTA message dispatch — covers connection states and OTA state codes. */
public final class OtaMessageTask implements Runnable {
    public final DeviceBudsPlugin plugin;
    public final HmDevice device;
    public final String text;
    public final int messageCode;

    public OtaMessageTask(
        int messageCode,
        DeviceBudsPlugin plugin,
        HmDevice device,
        String text
    ) {
        this.messageCode = messageCode;
        this.plugin = plugin;
        this.device = device;
        this.text = text;
    }

    @Override
    public final void run() {

        // Each case ends in break, so exactly one branch runs per task.
        switch (this.messageCode) {
            case 444: {// Connection error
                // 功能说明：发生连接错误时，通知Flutter层设备已断开连接
                // 业务流程：1、检查是否有已连接设备 2、如果有，发送设备断开连接事件
                //          3、清空本地连接设备引用 4、发送连接错误事件
                if (plugin.connectedDevice != null) {
                    // The disconnect event is sent only when a device was recorded, but
                    // connectedDevice is cleared and the error event is sent in every case. The
                    // error text embeds the code, giving "Connection error: 444".
                    plugin.sendDeviceDisconnected(plugin.connectedDevice);
                }
                plugin.connectedDevice = null;
                DeviceBudsPlugin.sendConnectionError(plugin, "Connection error: " + this.messageCode);
                break;
            }



            case 666: {// OTA connected
                // 业务流程：1、保存设备引用 2、发送设备连接成功事件
                plugin.connectedDevice = device;
                // The device passed to the task replaces any previously recorded connected device
                // before the event is sent.
                DeviceBudsPlugin.sendDeviceConnected(plugin, device);
                break;
            }



            case 2321: {// OTA configure
                Log.d("DeviceBudsPlugin", "OTA configure OK");
                plugin.sendOtaStateMessage("OTA 配置成功，开始升级");
                break;
            }



            case 2336: {// OTA_PROGRESS
                // 功能说明：OTA数据传输进度通知，将进度数据解析并发送到Flutter层
                Log.d("DeviceBudsPlugin", "OTA data progress: " + text);
                String progress = text;
                if (progress == null) {
                    progress = "0.00";
                }
                // Every '-' is stripped before parsing, so "-12.5" is read as 12.5; the unstripped
                // text is what goes out in the event.
                String cleaned = StringsKt.replace(progress, "-", "", false);
                Float value = null;
                try {
                    if (FloatText.isFloat(cleaned)) {
                        value = Float.parseFloat(cleaned);
                    }
                } catch (NumberFormatException e) {
                    // not a number: the progress counts as 0
                }
                // The float is truncated to an int, so "45.9" gives 45. A text that
                // FloatText.isFloat rejects, or that fails to parse, counts as 0.
                int percent = (int) (value != null ? value.floatValue() : 0.0F);
                // 仅在进度变化时上报（降低 EventChannel 消息量）
                if (percent != plugin.otaProgress) {
                    plugin.otaProgress = percent;
                    Pair[] pairs = new Pair[3];
                    pairs[0] = new Pair<>("type", "otaProgress");
                    // The progress entry is the original string, not the parsed number: "45.90"
                    // stays "45.90", and a null text is sent as "0.00".
                    pairs[1] = new Pair<>("progress", progress);
                    pairs[2] = new Pair<>("timestamp", System.currentTimeMillis());
                    Map eventProg = MapsKt.mapOf(pairs);
                    EventChannel.EventSink sink = plugin.eventSink;
                    if (sink != null) {
                        sink.success(eventProg);
                    }
                }
                break;
            }



            case 2307: {// GET_VERSION
                // 功能说明：获取设备固件版本信息，收到版本后发送事件通知Flutter层
                // 业务流程：1、记录设备固件版本日志 2、发送固件版本事件到Flutter
                String version = text;
                // A null version is reported as "Unknown" both in the log and in the
                // firmwareVersion event.
                if (version == null) {
                    version = "Unknown";
                }
                Log.d("DeviceBudsPlugin", "Firmware version received: " + version);
                Pair[] pairs = new Pair[3];
                pairs[0] = new Pair<>("type", "firmwareVersion");
                pairs[1] = new Pair<>("version", version);
                pairs[2] = new Pair<>("timestamp", System.currentTimeMillis());
                Map event = MapsKt.mapOf(pairs);
                EventChannel.EventSink sink = plugin.eventSink;
                if (sink != null) {
                    sink.success(event);
                }
                break;
            }



            case 2328: {// OTA Whole CRC OK
                // 功能说明：整个固件数据的CRC校验成功，OTA升级流程完成
                // 业务流程：1、记录CRC校验成功日志 2、发送OTA状态消息
                //          3、发送OTA成功事件
                Log.d("DeviceBudsPlugin", "Whole CRC check OK - OTA upgrade successful");
                // The state message is sent before the success event, so listeners see them in
                // that order.
                plugin.sendOtaStateMessage("整体 CRC 校验成功");
                DeviceBudsPlugin.sendOtaSuccess(plugin);
                break;
            }



            case 2320: {// OTA breakpoint
                // 功能说明：断点续传检查成功
                Log.d("DeviceBudsPlugin", "Breakpoint check pass");
                plugin.sendOtaStateMessage("断点检查成功");
                break;
            }



            case 2312: {// OTA no breakpoint resume - request config from app
                // 业务流程：1、记录无断点续传日志 2、设置等待配置标志 3、发送OTA配置请求事件到Flutter层
                Log.d("DeviceBudsPlugin", "No breakpoint resume - requesting OTA config");
                // The pending-config flag is set before the otaConfigRequest event is emitted, and
                // the state message follows the event.
                plugin.otaConfigPending = true;

                // Send OTA config request event to Flutter
                Pair[] pairs = new Pair[2];
                pairs[0] = new Pair<>("type", "otaConfigRequest");
                pairs[1] = new Pair<>("timestamp", System.currentTimeMillis());
                Map eventNoBreakpoint = MapsKt.mapOf(pairs);
                EventChannel.EventSink sink = plugin.eventSink;
                if (sink != null) {
                    sink.success(eventNoBreakpoint);
                }

                plugin.sendOtaStateMessage("非断点续传，等待配置");
                break;
            }

            case 2313: {// OTA no breakpoint resume - no change
                Log.d("DeviceBudsPlugin", "No breakpoint resume - no change");
                plugin.sendOtaStateMessage("非断点续传（无需更新）");
                break;
            }



            case 2305: {// OTA Protocol
                // 功能说明：获取OTA协议版本成功，记录协议版本并通知Flutter层
                Log.d("DeviceBudsPlugin", "Protocol version: " + text);
                plugin.sendOtaStateMessage("获取协议版本成功");
                break;
            }



            case 2306: {// OTA Username
                // 功能说明：设置OTA用户名成功
                Log.d("DeviceBudsPlugin", "OTA user OK");
                plugin.sendOtaStateMessage("设置用户成功");
                break;
            }



            case 2311: {// OTA select side
                // 功能说明：选择耳机侧成功
                Log.d("DeviceBudsPlugin", "Select side OK");
                plugin.sendOtaStateMessage("选择耳机侧成功");
                break;
            }



            case 2310: {// OTA obtain random ID
                // 功能说明：OTA角色切换获取到随机ID，仅记录日志并通知Flutter层
                Log.d("DeviceBudsPlugin", "Role switch random ID: " + text);
                // Unlike the other state messages, this one carries the text, which appears as
                // "null" when it is missing.
                plugin.sendOtaStateMessage("角色切换随机码: " + text);
                break;
            }



            case 2371: {// OTA CRC check package
                // 功能说明：设备报告数据包CRC校验失败
                Log.e("DeviceBudsPlugin", "CRC check package error, retrying");
                plugin.sendOtaStateMessage("数据包 CRC 校验失败，正在重试");
                break;
            }

            case 2337: {// Role switch finish
                Log.d("DeviceBudsPlugin", "Role switch complete");
                plugin.sendOtaStateMessage("角色切换完成");
                break;
            }

            case 2323: {// OTA disconnect
                Log.d("DeviceBudsPlugin", "OTA disconnect");
                plugin.sendOtaStateMessage("OTA 断开连接");
                break;
            }

            case 2388: {// Set upgrade type timeout, continue next step
                Log.d("DeviceBudsPlugin", "Set upgrade type timeout, continue next step");
                plugin.sendOtaStateMessage("设置升级类型超时，继续下一步");
                break;
            }

            case 2385: {// OTA obtain random ID timeout, continue next step
                Log.d("DeviceBudsPlugin", "Get random ID timeout, continue next step");
                plugin.sendOtaStateMessage("获取随机码超时，继续下一步");
                break;
            }

            case 2326: {// CRC check OK — 单包校验成功，此处仅记日志
                Log.d("DeviceBudsPlugin", "CRC check package OK: " + text);
                // Apart from default, this is the only case that sends no state message, so it
                // sends nothing to Flutter.
                break;
            }

            default:
                // Unlisted codes produce neither events nor state changes, only this debug log
                // with the code and text.
                Log.d("DeviceBudsPlugin", "Unhandled state message: " + this.messageCode + ", " + text);
                break;
        }
    }
}
