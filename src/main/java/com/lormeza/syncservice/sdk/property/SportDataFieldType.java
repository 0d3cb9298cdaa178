/*
 * Workout data fields such as duration, distance, heart rate, pace, altitude, and swimming and
 * rope-skipping values. Codes run without gaps from 0 to 42, and 255 marks an invalid parameter. A
 * static map built when the class loads lets fromValue turn a received code into a constant, and
 * getValue returns the code.
 */
package com.lormeza.syncservice.sdk.property;

import java.util.HashMap;
import java.util.Map;

public enum SportDataFieldType {
    WORKOUT_DURATION_FIELD(0),          // 运动时长
    WORKOUT_DISTANCE_FIELD(1),          // 运动距离
    WORKOUT_CALORIE_FIELD(2),           // 运动卡路里
    WORKOUT_RT_HR_FIELD(3),             // 实时心率
    WORKOUT_AVG_HR_FIELD(4),            // 平均心率
    WORKOUT_MAX_HR_FIELD(5),            // 最大心率
    WORKOUT_MIN_HR_FIELD(6),            // 最小心率
    WORKOUT_RT_PACE_FIELD(7),           // 实时配速
    WORKOUT_AVERAGE_PACE_FIELD(8),      // 平均配速
    WORKOUT_SPEED_FIELD(9),             // 速度
    WORKOUT_AVERAGE_SPEED_FIELD(10),    // 平均速度
    WORKOUT_STEPS_FIELD(11),            // 运动步数
    WORKOUT_RT_STRIDE_FREQ_FIELD(12),   // 步频
    WORKOUT_AVG_CADENCE_FIELD(13),      // 平均步频
    WORKOUT_AVG_STRIDE_FIELD(14),       // 平均步幅
    WORKOUT_MAX_STRIDE_FIELD(15),       // 最大步幅
    WORKOUT_ALTITUDE_FIELD(16),         // 海拔
    WORKOUT_MAX_ALTITUDE_FIELD(17),     // 最大海拔
    WORKOUT_MIN_ALTITUDE_FIELD(18),     // 最小海拔
    WORKOUT_CUMULATIVE_RISE_FIELD(19),  // 累计上升海拔
    WORKOUT_CUMULATIVE_DROP_FIELD(20),  // 累计下降海拔
    WORKOUT_LAPS_FIELD(21),             // 圈数
    WORKOUT_MAIN_STROKE_FIELD(22),      // 主泳姿
    WORKOUT_SWIM_DISTANCE(23),          // 面板显示总距离
    WORKOUT_PADDLING_TIMES_FIELD(24),   // 划水次数
    WORKOUT_STROKE_RATE_FIELD(25),      // 实时频率
    WORKOUT_AVG_STROKE_RATE_FIELD(26),  // 平均划频
    WORKOUT_LAST_SWOLF_FIELD(27),       // 上趟swolf
    WORKOUT_LAST_PACE_FIELD(28),        // 上趟配速
    WORKOUT_TOTAL_AVG_PACE_FIELD(29),   // 总平均配速
    WORKOUT_TOTAL_AVG_SWOLF_FIELD(30),  // 总平均swolf
    WORKOUT_SWIM_TIME_FIELD(31),        // 游泳时间
    WORKOUT_STROKE_COUNT(32),           // 实时划频
    WORKOUT_STROKE_FREQUENCY(33),       // 游泳单次趟数
    WORKOUT_STROKE_AVG_FREQUENCY(34),   // 游泳总趟数
    WORKOUT_DRAW_TIME(35),              // 拉绳时间
    WORKOUT_RECOVERY_TIME(36),          // 调整/恢复时间 间歇中恢复时间
    WORKOUT_ROPES_FIELD(37),            // 跳绳
    WORKOUT_ROPES_INTERRUPTION_TIMES(38),   // 间断次数
    WORKOUT_ROPES_MAXIMUM(39),              // 最大不间断
    WORKOUT_ROPES_CUR_MAXIMUM(40),

    WORKOUT_MAX_PACE_FIELD(41),         // 最大配速
    WORKOUT_MAX_FIELD_UNKNOWN(42),      // 实时域值/力量/设置阻力
    /**
     * Code 255 sits far above 42, so codes 43 to 254 have no constant; fromValue(43) returns null,
     * while fromValue(255) returns this constant.
     */
    WORKOUT_PARAM_INVALID(255);

    SportDataFieldType(int i) {
        value = i;
    }

    /**
     * Lookup is a single HashMap.get, so an unmatched code yields null rather than
     * WORKOUT_PARAM_INVALID, and callers must handle both results.
     */
    public static SportDataFieldType fromValue(int value){
        return map.get(value);
    }

    private static final Map<Integer, SportDataFieldType> map = new HashMap<>();
    static {
        // Runs after all constants are constructed, so each code from 0 to 42 plus 255 gets one
        // entry, 44 in total.
        for (SportDataFieldType e : SportDataFieldType.values()) {
            map.put(e.value, e);
        }
    }
    private final int value;
    public final int getValue() {
        return value;
    }
}
