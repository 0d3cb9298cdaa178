/*
 * Plain record of one finished workout: times, goal and pacer objects, totals, and heart-rate,
 * pace, speed, step, altitude, lap and rope figures. It also holds a GPS switch, the heart-rate
 * zone split, swim and rowing figures, two display flag words and a raw byte array. It has only
 * public fields and a toString that lists each of them, mostly under labels that differ from the
 * field names.
 */
package sport.bean;

import app.pacer.OffsetApplier;

import androidx.compose.ui.text.input.h_2;

import com.lormeza.syncservice.sdk.property.WizSportType;
import com.lormeza.syncservice.sdk.property.WizSwimStroke;
import com.lormeza.syncservice.sdk.property.WizSwitchState;

import java.util.Arrays;

/**
 * No constructor is declared, so every int starts at 0 and every object field at null until a
 * caller assigns it.
 */
public final class SportRecordResultBean {

    public WizSportType sportType; // 运动类型

    public int startTime; // 运动开始时间

    public int endTime; // 运动结束时间

    public h_2 goalBean; // 运动目标

    /**
     * Printed as mAiPacerBean through its own toString, or as null when unset.
     */
    public OffsetApplier aiPacerBean;

    public int duration; // 运动时长

    public int calorie; // 卡路里

    public int distance; // 运动距离

    public int hrMax; // 最高心率

    public int hrMin; // 最低心率

    public int hrAvg; // 平均心率

    public int fastPace;

    public int avgPace; // 平均配速

    public int speedMax; // 最大速度

    public int speedAvg; // 平均速度

    public int steps; // 步数

    public int avgStride; // 平均步幅

    public int avgStrideFreq; // 平均步频

    public int altitudeAvg; // 平均海拔

    public int altitudeMax; // 最大海拔

    public int altitudeMin; // 最低海拔

    public int cumulativeRise; // 累计爬升

    public int cumulativeFail; // 累计跌落

    public int laps; // 圈数

    public int ropes; // 跳绳次数

    public WizSwitchState gpsEnable; // 是否启动GPS

    /**
     * Printed through HrZoneData.toString, which uses heart-rate labels only when its type is 0.
     */
    public HrZoneData hrZoneData; // 心率的区间分布数据

    public WizSwimStroke mainPosture;

    public int swimAvgSwolf;

    public int strokes;

    public int swimDistance;

    public int swimTime;

    public int swimAvgPace; // 游泳，平均配速

    public int ropeInterNum; // 间跳次数

    public int ropeMaxRope; // 最大联跳

    public int rowNum; // 划船次数

    public int rowFrq; // 划船频率

    public int rowpullTime; // 划船拉时间

    public int rowrecvTime; // 划船回弹时间

    public int strokesFrq; // 桨频

    /**
     * The two display flag words are printed as separate decimal ints; nothing here combines them.
     */
    public int displayFlagsLow;

    public int displayFlagsHigh;

    /**
     * Printed with Arrays.toString, which gives null for a missing array and lists each element
     * otherwise.
     */
    public byte[] compleData;

    @Override
    public final String toString() {
        // reservesize is always printed as the constant 4; no field holds it.
        return "SportRecordResultBean{" +
                "reservesize=" + 4 +
                ", mSportId=" + sportType +
                ", mStartTime=" + startTime +
                ", mEndTime=" + endTime +
                ", mGoalBean=" + goalBean +
                ", mAiPacerBean=" + aiPacerBean +
                ", mDuration=" + duration +
                ", mCalorie=" + calorie +
                ", mDistance=" + distance +
                ", mHrMax=" + hrMax +
                ", mHrMin=" + hrMin +
                ", mHrAvg=" + hrAvg +
                ", mFastPace=" + fastPace +
                ", mAvgPace=" + avgPace +
                ", mSpeedMax=" + speedMax +
                ", mSpeedAvg=" + speedAvg +
                ", mSteps=" + steps +
                ", mAvgStride=" + avgStride +
                ", mAvgStrideFreq=" + avgStrideFreq +
                ", mAltitudeAvg=" + altitudeAvg +
                ", mAltitudeMax=" + altitudeMax +
                ", mAltitudeMin=" + altitudeMin +
                ", mCumulativeRise=" + cumulativeRise +
                ", mCumulativeFail=" + cumulativeFail +
                ", mLaps=" + laps +
                ", mRopes=" + ropes +
                ", mGpsEnable=" + gpsEnable +
                ", sportHrZoneData=" + hrZoneData +
                ", main_posture=" + mainPosture +
                ", swim_avg_swolf=" + swimAvgSwolf +
                ", strokes=" + strokes +
                ", swim_distance=" + swimDistance +
                ", swim_time=" + swimTime +
                ", swim_avg_pace=" + swimAvgPace +
                ", rope_inter_num=" + ropeInterNum +
                ", rope_max_rope=" + ropeMaxRope +
                ", row_num=" + rowNum +
                ", row_frq=" + rowFrq +
                ", rowpull_time=" + rowpullTime +
                ", rowrecv_time=" + rowrecvTime +
                ", strokes_frq=" + strokesFrq +
                ", display_flags_low=" + displayFlagsLow +
                ", display_flags_high=" + displayFlagsHigh +
                ", comple_data=" + Arrays.toString(compleData) +
                '}';
    }
}
