/*
 * Exposes three extra audio calls to Dart over a second method channel, next to the base video
 * plugin. On attach, the base plugin attaches first, then the channel is created and given
 * methodCallHandler. handleMethodCall routes each call by name to one handler. Each handler reads
 * its arguments through RTCTypeBox, converts them to SDK types, calls the engine from
 * RTCVideoManager.getRTCVideo(), and answers through result with either the SDK's return value or
 * an error.
 */
package com.ss.bytertc.engine.flutter.video;

import android.util.Log;

import com.ss.bytertc.engine.data.AudioRenderType;
import com.ss.bytertc.engine.data.AudioSourceType;
import com.ss.bytertc.engine.flutter.base.RTCType;
import com.ss.bytertc.engine.flutter.base.RTCTypeBox;
import com.ss.bytertc.engine.flutter.base.RTCVideoManager;
import com.ss.bytertc.engine.utils.AudioFrame;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class RTCVideoExtendPlugin extends RTCVideoPlugin {

    private static final String TAG = "RTCVideoExtendPlugin";

    /**
     * Null until onAttachedToEngine runs; detaching clears its handler but keeps the object, and
     * the next attach replaces it.
     */
    private MethodChannel channel;

    /**
     * Built when the object is created, so it already exists when onAttachedToEngine registers it;
     * it holds this plugin instance and the value 9.
     */
    private final MethodChannel.MethodCallHandler methodCallHandler =
            new androidx.activity.b0_2(this, 9);

    /** The channel handler's entry, which androidx.activity.b0_2 id 9 calls. */
    public static void a(RTCVideoExtendPlugin plugin, MethodCall call, MethodChannel.Result result) {
        plugin.handleMethodCall(call, result);
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // The base plugin is set up before the extension channel starts taking calls.
        super.onAttachedToEngine(binding);
        
        // 创建独立的 MethodChannel 用于扩展功能
        channel = new MethodChannel(
                binding.getBinaryMessenger(),
                "com.bytedance.ve_rtc_video_extend"
        );
        // Without a handler, calls sent on this channel get no answer from this plugin.
        channel.setMethodCallHandler(methodCallHandler);
        
        Log.d(TAG, "Plugin attached to engine");
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        super.onDetachedFromEngine(binding);
        
        // Guards the case where detach runs without an earlier attach.
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
    }

    private void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // Names must match the Dart side exactly; any other name answers notImplemented, which
        // Dart sees as a MissingPluginException.
        switch (call.method) {
            case "setAudioRenderType":
                handleSetAudioRenderType(call, result);
                break;
            case "pushExternalAudioFrame":
                handlePushExternalAudioFrame(call, result);
                break;
            case "setAudioSourceType":
                handleSetAudioSourceType(call, result);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * 切换音频渲染方式
     * 
     * @param call MethodCall
     * @param result MethodChannel.Result
     */
    private void handleSetAudioRenderType(MethodCall call, MethodChannel.Result result) {
        try {
            // 解析参数
            RTCTypeBox box = new RTCTypeBox(call.arguments);
            // The raw integer goes to fromId unchecked.
            int typeValue = box.optInt("type");
            
            // 转换为枚举类型
            AudioRenderType type = AudioRenderType.fromId(typeValue);
            
            // 调用 SDK 方法
            int sdkResult = RTCVideoManager.getRTCVideo().setAudioRenderType(type);
            
            Log.d(TAG, "切换音频渲染方式结果: " + sdkResult);
            // The SDK's integer return code goes back to Dart unchanged.
            result.success(sdkResult);
        } catch (Exception e) {
            Log.e(TAG, "切换音频渲染方式失败: " + e.getMessage(), e);
            // Any exception, including one from argument parsing, enum conversion or the engine
            // lookup, is reported with code "EXCEPTION" and no details.
            result.error("EXCEPTION", e.getMessage(), null);
        }
    }

    /**
     * 推送自定义音频数据到 RTC SDK
     * 
     * @param call MethodCall
     * @param result MethodChannel.Result
     */
    private void handlePushExternalAudioFrame(MethodCall call, MethodChannel.Result result) {
        try {
            // 解析参数
            RTCTypeBox box = new RTCTypeBox(call.arguments);
            // The frame's fields sit in a nested map under "audioFrame".
            RTCTypeBox audioFrameBox = box.optBox("audioFrame");
            
            // 转换为 AudioFrame 对象
            AudioFrame audioFrame = RTCType.toAudioFrame(audioFrameBox);
            
            // A null frame gets its own error code, separate from "EXCEPTION". It returns early,
            // so nothing is pushed to the SDK.
            if (audioFrame == null) {
                Log.e(TAG, "AudioFrame 解析失败");
                result.error("INVALID_ARGUMENT", "Failed to parse AudioFrame", null);
                return;
            }
            
            // 调用 SDK 方法
            result.success(RTCVideoManager.getRTCVideo().pushExternalAudioFrame(audioFrame));
        } catch (Exception e) {
            Log.e(TAG, "推送自定义音频数据到 RTC SDK失败: " + e.getMessage(), e);
            result.error("EXCEPTION", e.getMessage(), null);
        }
    }

    /**
     * 切换音频采集方式
     * 
     * @param call MethodCall
     * @param result MethodChannel.Result
     */
    private void handleSetAudioSourceType(MethodCall call, MethodChannel.Result result) {
        try {
            // 解析参数
            RTCTypeBox box = new RTCTypeBox(call.arguments);
            // Same pattern as the render type handler, but the integer becomes an AudioSourceType.
            int typeValue = box.optInt("type");
            
            // 转换为枚举类型
            AudioSourceType type = AudioSourceType.fromId(typeValue);
            
            // 调用 SDK 方法
            int sdkResult = RTCVideoManager.getRTCVideo().setAudioSourceType(type);
            
            Log.d(TAG, "切换音频采集方式结果: " + sdkResult);
            result.success(sdkResult);
        } catch (Exception e) {
            Log.e(TAG, "切换音频采集方式失败: " + e.getMessage(), e);
            result.error("EXCEPTION", e.getMessage(), null);
        }
    }
}
