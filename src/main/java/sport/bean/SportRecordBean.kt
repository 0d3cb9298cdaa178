/*
 * Decodes one binary sport-record payload. The first 114 bytes are a fixed summary, read field by
 * field into a SportRecordResultBean with nested goal, pacer and heart-rate-zone parts. The next
 * ten bytes are five 2-byte sample counts, and the rest holds the sample arrays back to back:
 * heart rate, pace, speed, step frequency, then altitude. Before copying, each count is clamped to
 * what the remaining bytes can hold, so a short tail gives shorter arrays instead of an
 * out-of-range copy. The bean only reads; its r and i overrides return an empty array and 0.
 */
package sport.bean

import android.util.Log

import androidx.compose.ui.text.input.h_2
import androidx.media3.container.WatchPayload

import app.bytes.ByteUtils
import app.filetransfer.LogConfig
import app.pacer.OffsetApplier

import com.lormeza.syncservice.sdk.property.SportDataFieldType
import com.lormeza.syncservice.sdk.property.WizSportGoalType
import com.lormeza.syncservice.sdk.property.WizSportType
import com.lormeza.syncservice.sdk.property.WizSwimStroke
import com.lormeza.syncservice.sdk.property.WizSwitchState

import java.util.ArrayList
import java.util.Arrays

class SportRecordBean : WatchPayload {
    var recordResult: SportRecordResultBean ?=null
        private set
    /**
     * These five counts start as the values in the payload header. f overwrites each one with the
     * clamped number of samples actually copied, so toString reports the copied sizes.
     */
    private var hrDataCount = 0
    private var rtPaceCount = 0
    private var rtSpeedCount = 0
    private var stepFrequencyCount = 0
    private var altitudeCount = 0
    var hrData: ByteArray?=null
        private set
    var rtData : ShortArray ?=null
        private set

    var rtSpeedData: ShortArray? = null
        private set

    var stepData: ByteArray? = null
        private set

    var altitudeData: ShortArray? = null
        private set

    constructor(payload: ByteArray) : super() {
        parse(payload)
    }

    override fun f(payload: ByteArray) {
        var totalLen = 0
        // 124 bytes is the 114-byte summary plus the five 2-byte counts. Anything shorter returns
        // here, leaving recordResult and every sample array null.
        if (payload.size < 114 + 10) return
        val recordBean= ByteArray(114)
        System.arraycopy(payload, totalLen, recordBean, 0, 114)
        totalLen+=114
        val sportRecord = SportRecordResultBean()
        var temp = ByteArray(4)
        val mold = ByteArray(2)
        var offset = 0
        // The type byte is masked with 0xff so it reads as 0 to 255. An unrecognised value becomes
        // SPORT_TYPE_INVALID instead of staying null.
        var sportType = WizSportType.fromValue(recordBean[offset++].toInt() and 0xff)
        if(sportType ==null)sportType =  WizSportType.SPORT_TYPE_INVALID
        sportRecord.sportType = sportType
        System.arraycopy(recordBean, offset, temp, 0, 4)
        offset += 4
        sportRecord.startTime = ByteUtils.bytesToInt(temp)
        System.arraycopy(recordBean, offset, temp, 0, 4)
        offset += 4
        sportRecord.endTime = ByteUtils.bytesToInt(temp)
        // Goal block, summary offsets 9 to 17: four 2-byte values at block offsets 0, 2, 4 and 6,
        // then the goal type in byte 8, which falls back to WIZ_SPORT_GOAL_NONE when unknown.
        val goalBean = ByteArray(9)
        System.arraycopy(recordBean, offset, goalBean, 0, 9)
        offset+= 9
        val goal = h_2(3)
        val goalValue = ByteArray(2)
        System.arraycopy(goalBean, 0, goalValue, 0, 2)
        goal.b = ByteUtils.bytesToInt(goalValue)
        System.arraycopy(goalBean, 2, goalValue, 0, 2)
        goal.c = ByteUtils.bytesToInt(goalValue)
        System.arraycopy(goalBean, 4, goalValue, 0, 2)
        goal.d = ByteUtils.bytesToInt(goalValue)
        System.arraycopy(goalBean, 6, goalValue, 0, 2)
        goal.e_3 = ByteUtils.bytesToInt(goalValue)
        var goalType = WizSportGoalType.fromValue(goalBean[8].toInt())
        if(goalType ==null)goalType =  WizSportGoalType.WIZ_SPORT_GOAL_NONE
        goal.f = goalType
        sportRecord.goalBean = goal
        // Pacer block: a 4-byte target pace, a 2-byte range, then the switch state in byte 6 (the
        // pacer kind of OffsetApplier keeps them as distance, depth and target).
        val recordAiBytes = ByteArray(7)
        System.arraycopy(recordBean, offset, recordAiBytes, 0, 7)
        offset+= 7
        val aiPacer = OffsetApplier()
        val paceValue = ByteArray(4)
        val paceRange = ByteArray(2)
        System.arraycopy(recordAiBytes, 0, paceValue, 0, 4)
        aiPacer.distance = ByteUtils.bytesToInt(paceValue)
        System.arraycopy(recordAiBytes, 4, paceRange, 0, 2)
        aiPacer.depth = ByteUtils.bytesToInt(paceRange)
        var aiPacerState = WizSwitchState.fromValue(recordAiBytes[6].toInt())
        if(aiPacerState ==null)aiPacerState =  WizSwitchState.WIZ_OFF
        aiPacer.target = aiPacerState
        sportRecord.aiPacerBean = aiPacer
        // Offset is 25 here. Duration and calorie take 2 bytes each, distance takes offsets 29 to
        // 32, and the three heart-rate bytes that follow sit at 33, 34 and 35, each read unsigned.
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.duration =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.calorie =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, temp, 0, 4)
        offset += 4
        sportRecord.distance = ByteUtils.bytesToInt(temp)
        sportRecord.hrMax = recordBean[offset++].toInt() and 0xff
        sportRecord.hrMin = recordBean[offset++].toInt() and 0xff
        sportRecord.hrAvg = recordBean[offset++].toInt() and 0xff
        // Offsets 36 to 51: fast and average pace, 4-byte maximum and average speed, 2-byte steps,
        // then single unsigned bytes for stride and stride frequency.
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.fastPace =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.avgPace =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, temp, 0, 4)
        offset += 4
        sportRecord.speedMax = ByteUtils.bytesToInt(temp)
        System.arraycopy(recordBean, offset, temp, 0, 4)
        offset += 4
        sportRecord.speedAvg = ByteUtils.bytesToInt(temp)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.steps =ByteUtils.bytesToInt(mold)
        sportRecord.avgStride =recordBean[offset++].toInt() and 0xff
        sportRecord.avgStrideFreq =recordBean[offset++].toInt() and 0xff
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        // Offsets 52 to 65 hold seven 2-byte values: altitude average, maximum and minimum,
        // cumulative rise and fall, laps and ropes.
        sportRecord.altitudeAvg = ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.altitudeMax = ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.altitudeMin = ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.cumulativeRise = ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.cumulativeFail = ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.laps =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.ropes =ByteUtils.bytesToInt(mold)
        // The GPS switch sits at offset 66 and defaults to WIZ_OFF when unknown. The ten
        // heart-rate-zone bytes that follow, offsets 67 to 76, are five 2-byte percentages in the
        // order the zone fields are assigned.
        var gpsEnable = WizSwitchState.fromValue(recordBean[offset++].toInt() and 0xff)
        if(gpsEnable ==null)gpsEnable =  WizSwitchState.WIZ_OFF
        sportRecord.gpsEnable = gpsEnable
        val hrZoneBean = ByteArray(10)
        System.arraycopy(recordBean, offset, hrZoneBean, 0, 10)
        offset+= 10
        val hrZone = HrZoneData(0)
        val zoneValue = ByteArray(2)
        System.arraycopy(hrZoneBean, 0, zoneValue, 0, 2)
        hrZone.warmUpPer = ByteUtils.bytesToInt(zoneValue)
        System.arraycopy(hrZoneBean, 2, zoneValue, 0, 2)
        hrZone.burnFatPer = ByteUtils.bytesToInt(zoneValue)
        System.arraycopy(hrZoneBean, 4, zoneValue, 0, 2)
        hrZone.aerobicPer = ByteUtils.bytesToInt(zoneValue)
        System.arraycopy(hrZoneBean, 6, zoneValue, 0, 2)
        hrZone.anaerobicPer = ByteUtils.bytesToInt(zoneValue)
        System.arraycopy(hrZoneBean, 8, zoneValue, 0, 2)
        hrZone.limitPer = ByteUtils.bytesToInt(zoneValue)
        sportRecord.hrZoneData = hrZone
        // The main stroke byte at offset 77 falls back to WIZ_SWIM_STROKE_UNKNOWN. Twelve 2-byte
        // swim, rope and rowing values then fill offsets 78 to 101.
        var mainPosture = WizSwimStroke.fromValue(recordBean[offset++].toInt() and 0xff)
        if(mainPosture ==null)mainPosture =  WizSwimStroke.WIZ_SWIM_STROKE_UNKNOWN
        sportRecord.mainPosture = mainPosture
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.swimAvgSwolf =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.strokes =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.swimDistance =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.swimTime =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.swimAvgPace =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.ropeInterNum =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.ropeMaxRope =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.rowNum =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.rowFrq =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.rowpullTime =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.rowrecvTime =ByteUtils.bytesToInt(mold)
        System.arraycopy(recordBean, offset, mold, 0, 2)
        offset += 2
        sportRecord.strokesFrq =ByteUtils.bytesToInt(mold)
        // Two 4-byte display flag words at offsets 102 and 106 say which workout fields the record
        // carries.
        System.arraycopy(recordBean, offset, temp, 0, 4)
        offset += 4
        val flagLow = ByteUtils.bytesToInt(temp)
        sportRecord.displayFlagsLow = flagLow

        System.arraycopy(recordBean, offset, temp, 0, 4)
        offset += 4
        val flagHigh = ByteUtils.bytesToInt(temp)
        sportRecord.displayFlagsHigh = flagHigh

        val validFields = ArrayList<SportDataFieldType?>()
        // When both flag words are 0, every field type from 0 up to, but not including,
        // WORKOUT_MAX_FIELD_UNKNOWN.value counts as valid, and a warning is logged.
        if (flagLow == 0 && flagHigh == 0) {
            val logger = LogConfig.logger
            if (logger != null) {
                logger.warn(" SportRecordResultBean parseValidField, field flag is 0, regard all field as being valid")
            } else {
                Log.w("SportRecordResultBean", "parseValidField, field flag is 0, regard all field as being valid")
            }
            val fieldCount = SportDataFieldType.WORKOUT_MAX_FIELD_UNKNOWN.value
            for (i in 0 until fieldCount) {
                validFields.add(SportDataFieldType.fromValue(i))
            }
            validFields.toTypedArray()
        } else {
            // bit i of the low flag marks field i, bit i of the high flag marks field i + 32
            for (i in 0 until 32) {
                val bit = 1 shl i
                if ((flagLow and bit) != 0) {
                    val fieldType = SportDataFieldType.fromValue(i)
                    if (fieldType != null) {
                        validFields.add(fieldType)
                    }
                }
                if ((bit and flagHigh) != 0) {
                    val fieldType = SportDataFieldType.fromValue(i + 32)
                    if (fieldType != null) {
                        validFields.add(fieldType)
                    }
                }
            }
            validFields.toTypedArray()
            val logMsg = com.bytedance.realx.video.h_2.i(flagLow, flagHigh, "parseValidField, flagLow = ", ", flagHigh = ",
                    ", validFields:").append(validFields.size).toString()
            // The message goes to LogConfig.logger when one is configured, and to android.util.Log
            // otherwise.
            val logger = LogConfig.logger
            if (logger != null) {
                logger.debug(" SportRecordResultBean " + logMsg)
            } else {
                Log.d("SportRecordResultBean", logMsg)
            }
        }

        // The last four summary bytes, offsets 110 to 113, end the 114-byte block exactly.
        System.arraycopy(recordBean, offset, temp, 0, 4)
        offset += 4
        sportRecord.compleData = temp

        // recordResult is set only after the whole summary is read, before any sample data is
        // touched.
        recordResult = sportRecord

        // The five sample counts sit at payload offsets 114 to 123, in the same order as the
        // arrays that follow them.
        System.arraycopy(payload, totalLen, mold, 0, 2)
        totalLen += 2
        hrDataCount = ByteUtils.bytesToInt(mold)
        System.arraycopy(payload, totalLen, mold, 0, 2)
        totalLen += 2
        rtPaceCount = ByteUtils.bytesToInt(mold)
        System.arraycopy(payload, totalLen, mold, 0, 2)
        totalLen += 2
        rtSpeedCount = ByteUtils.bytesToInt(mold)
        System.arraycopy(payload, totalLen, mold, 0, 2)
        totalLen += 2
        stepFrequencyCount = ByteUtils.bytesToInt(mold)
        System.arraycopy(payload, totalLen, mold, 0, 2)
        totalLen += 2
        altitudeCount = ByteUtils.bytesToInt(mold)

        // Heart-rate samples are one byte each. If the header claims 200 but only 150 bytes
        // remain, 150 are copied and hrDataCount becomes 150.
        hrDataCount = availableCount(hrDataCount, payload.size - totalLen, 1)
        hrData = ByteArray(hrDataCount)
        System.arraycopy(payload, totalLen, hrData, 0, hrDataCount)
        totalLen +=hrDataCount

        // Pace samples take two bytes each. The copied bytes are turned into shorts by
        // ByteUtils.bytesToShorts, so rtData holds rtPaceCount values.
        rtPaceCount = availableCount(rtPaceCount, payload.size - totalLen, 2)
        val paceData = ByteArray(rtPaceCount*2)
        System.arraycopy(payload, totalLen, paceData, 0, rtPaceCount*2)
        totalLen +=rtPaceCount*2
        rtData = ByteUtils.bytesToShorts(paceData)

        rtSpeedCount = availableCount(rtSpeedCount, payload.size - totalLen, 2)
        val speedData = ByteArray(rtSpeedCount*2)
        System.arraycopy(payload, totalLen, speedData, 0, rtSpeedCount*2)
        totalLen +=rtSpeedCount*2
        rtSpeedData = ByteUtils.bytesToShorts(speedData)

        // Step-frequency samples are one byte each and are kept as raw bytes, without conversion.
        stepFrequencyCount = availableCount(stepFrequencyCount, payload.size - totalLen, 1)
        val frequencyData = ByteArray(stepFrequencyCount)
        System.arraycopy(payload, totalLen, frequencyData, 0, stepFrequencyCount)
        totalLen +=stepFrequencyCount
        stepData = frequencyData

        // Altitude comes last, so only what is left after the four earlier arrays limits it. If
        // nothing remains, the array is empty rather than null.
        altitudeCount = availableCount(altitudeCount, payload.size - totalLen, 2)
        val heightData = ByteArray(altitudeCount*2)
        System.arraycopy(payload, totalLen, heightData, 0, altitudeCount*2)
        totalLen +=altitudeCount*2
        altitudeData = ByteUtils.bytesToShorts(heightData)
    }

    /**
     * Limits a header count to the whole samples that fit in the remaining bytes, never below 0.
     * For example, count 50, remaining 61 and unitSize 2 give 30; a negative remaining gives 0.
     */
    private fun availableCount(count: Int, remaining: Int, unitSize: Int): Int {
        return count.coerceIn(0, remaining.coerceAtLeast(0) / unitSize)
    }

    /**
     * Nothing is encoded back: r returns an empty array and i returns 0.
     */
    override fun r(): ByteArray {
        return ByteArray(0)
    }

    override fun i(): Int {
        return 0
    }

    override fun toString(): String {
        return "SportRecordBean{" +
                "mRecordResult=" + recordResult +
                ", mHrDataCount=" + hrDataCount +
                ", mRtPaceCount=" + rtPaceCount +
                ", mRtSpeedCount=" + rtSpeedCount +
                ", mStepFrequencyCount=" + stepFrequencyCount +
                ", mAltitudeCount=" + altitudeCount +
                ", mHrData=" + Arrays.toString(hrData) +
                ", mRtData=" + Arrays.toString(rtData) +
                ", mRtSpeedData=" + Arrays.toString(rtSpeedData) +
                ", mStepData=" + Arrays.toString(stepData) +
                ", mAltitudeData=" + Arrays.toString(altitudeData) +
                '}'
    }

}
