/*
 * Watch features the device can report, each with a contiguous code from 0 for raise-to-wake to 31
 * for WiFi. A static map built when the class loads lets fromValue, and its alias a(int), turn a
 * received code back into a constant. getValue and b() give the code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum DeviceFunctionType {
    raiseToWakeup(0),           // 抬腕亮屏
    coverToScreenOff(1),        // 扣腕灭屏
    autoBrightness(2),          // 自动亮度
    localMusic(3),              // 本地音乐
    recorder(4),                // 录音
    sos(5),                     // SOS
    heartRate(6),               // 心率
    spo2(7),                    // 血氧
    bloodPressure(8),           // 血压
    altitude(9),                // 海拔
    temperature(10),            // 体温
    bloodSugar(11),             // 血糖
    pressure(12),               // 压力
    sedentary(13),              // 久坐提醒
    aiVoice(14),                // AI语音
    pai(15),                    // PAI
    sleep(16),                  // 睡眠
    compass(17),                // 指南针
    femaleHealth(18),           // 女性健康
    worldClock(19),             // 世界时钟
    toDoList(20),               // 待办事项
    screenLock(21),             // 屏幕锁
    usb(22),                    // USB
    gps(23),                    // GPS
    nfc(24),                    // NFC
    radiation(25),              // 辐射
    aliPay(26),                 // 支付宝
    weChatPay(27),              // 微信支付
    map(28),                    // 地图
    restHeartRate(29),          // 静息心率
    jsFunction(30),             // JS功能
    wifi(31),                   // WiFi
    /**
     * Its code 32 equals the number of features declared above it, whose codes run from 0 through
     * 31.
     */
    functionMaxNum(32);

    DeviceFunctionType(int i) {
        value = i;
    }

    /**
     * fromValue(32) returns functionMaxNum, while 33 or a negative code returns null because the
     * map has no such key.
     */
    public static DeviceFunctionType fromValue(int value){
        return mapObj.get(value);
    }

    private static final Map<Integer, DeviceFunctionType> mapObj = new HashMap<>();
    static {
        for (DeviceFunctionType f : DeviceFunctionType.values()) {
            mapObj.put(f.value, f);
        }
    }

    private final int value;

    public final int getValue() {
        return value;
    }

    public static DeviceFunctionType a(int value) {
        return fromValue(value);
    }

    public final int b() {
        return getValue();
    }
}
