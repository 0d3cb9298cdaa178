/*
 * Decodes a binary GPS track history record into a start time, its calendar fields and two lists:
 * the raw decoded items and positions in decimal degrees. The constructor hands the bytes to
 * parse, and f reads a 12-byte header and then up to itemsCount items. Each item is either a
 * 9-byte absolute head carrying longitude and latitude, or a 5-byte offset in ten-thousandths of a
 * minute from the most recent head. lastHeadBean carries the latest head from item to item, so
 * offsets can be turned into positions; offset items seen before any head are kept in tracks but
 * give no position. Coordinates are handled as ddmm.mmmm values and turned into degrees by
 * dmmToDegrees, with subtractMinutes used for negative offsets.
 */
package app.gpstrack

import androidx.media3.container.WatchPayload
import app.bytes.ByteUtils
import holder.TaggedHolder
import com.lormeza.syncservice.sdk.property.WizGpsLatType
import com.lormeza.syncservice.sdk.property.WizGpsLngType
import sport.bean.HrZoneData
import java.util.Calendar

class GpsTrackHisBean : WatchPayload {
    /**
     * Read from byte 0 of the record and exposed both as a JVM field and through getVersion.
     */
    @JvmField
    var version: Int = 0

    override fun getVersion(): Int = version

    /**
     * Seconds since the epoch, read from bytes 1 to 4; the calendar fields below are derived from
     * it in the default time zone of Calendar.getInstance.
     */
    var startTime: Int = 0
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    var second: Int = 0
    /**
     * Seconds between consecutive items: item n is stamped startTime + dataInterval * n, with head
     * and offset items counted alike.
     */
    var dataInterval: Int = 0
    /**
     * Number of items the header announces; the item loop stops earlier if the bytes run out.
     */
    var itemsCount: Int = 0
    /**
     * Read and logged only; the item loop does not use it to bound parsing.
     */
    var allItemSize: Int = 0
    /**
     * Holds TaggedHolder heads and HrZoneData offsets in stream order; it is created on the first
     * parse and appended to on later ones.
     */
    var tracks: ArrayList<Any>? = null

    @kotlin.jvm.JvmField
    var infos: ArrayList<GpsTrackItemInfo>? = null

    /**
     * Most recent head item; offset items are resolved against it, and it keeps its value between
     * calls to f.
     */
    var lastHeadBean: TaggedHolder? = null

    constructor(bytes: ByteArray) : super() {
        parse(bytes)
    }


    /**
     * Needs at least the 12 header bytes, because the header copies are not bounds-checked and
     * System.arraycopy throws on a shorter array; item reads are checked and end the loop when an
     * item would run past the end.
     */
    override fun f(bytes: ByteArray) {
        var offset = 0
        version = bytes[offset].toInt()
        val timeBytes = kotlin.ByteArray(4)
        // Skip the version byte so that offset points at the 4-byte start time.
        offset += RESERVED_VERSION
        java.lang.System.arraycopy(bytes, offset, timeBytes, 0, timeBytes.size)
        startTime = ByteUtils.bytesToInt(timeBytes)
        // Converted to milliseconds in Long, because startTime * 1000 in Int overflows for any
        // startTime above 2147483.
        val timeInMillis = startTime.toLong() * 1000
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(timeInMillis)
        year = calendar.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so January is stored as 1.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        minute = calendar.get(Calendar.MINUTE)
        second = calendar.get(Calendar.SECOND)
        offset += timeBytes.size
        // Byte 5 holds the interval; the item count (bytes 6-7) and total size (bytes 8-11)
        // follow, so items start at offset 12.
        dataInterval = bytes[offset].toInt()
        offset += INTERVAL_DATA
        val itemsCountBytes = kotlin.ByteArray(SIZE_ITEM_COUNT)
        java.lang.System.arraycopy(bytes, offset, itemsCountBytes, 0, itemsCountBytes.size)
        itemsCount = ByteUtils.bytesToInt(itemsCountBytes)
        offset += itemsCountBytes.size
        val allItemSizeBytes = kotlin.ByteArray(SIZE_TOTAL_SIZE)
        java.lang.System.arraycopy(bytes, offset, allItemSizeBytes, 0, allItemSizeBytes.size)
        allItemSize = ByteUtils.bytesToInt(allItemSizeBytes)
        offset += allItemSizeBytes.size
        val s =
            (((((((((((("mVersion = " + version) + ", mstartTime = " + startTime) + ", mYear = " + year) + ", mMonth = " + month) + ", mDay = " + day) + ", mHour = " + hour) + ", mMinute = " + minute) + ", mSecond = " + second) + ", mDataInterval = " + dataInterval) + ", mItemsCount = " + itemsCount) + ", mAllItemSize = " + allItemSize) + ", data.length = " + bytes.size)
        // The header summary goes to the configured logger when one is set, otherwise to the
        // Android log.
        val logger = app.filetransfer.LogConfig.logger
        if (logger != null) {
            logger.logDebug(" GpsTrackHisBean " + s)
        } else {
            android.util.Log.d("GpsTrackHisBean", s)
        }
        // Lists are created only when absent, so a second call appends to the existing entries
        // instead of replacing them.
        if (tracks == null) {
            tracks = ArrayList()
        }
        if (infos == null) {
            infos = ArrayList()
        }
        val data = bytes
        val count = itemsCount

        items@ for (itemsIndex in 0 until count) {
            // Ends the loop once the data runs out, even if fewer than itemsCount items were read.
            if (offset >= data.size) {
                break@items
            }
            val itemsIndex1 = itemsIndex
            // The whole unsigned byte is tested first: only an exact value of 1 is taken as a head
            // without masking.
            var itemType = data[offset].toInt() and 0xFF
            app.filetransfer.LogConfig.debug(
                "GpsTrackHisBean",
                "data[" + itemsIndex1 + "]: itemType = " + itemType
            )

            // Any other byte keeps only its low six bits, so an offset byte 0xC2 with both flags
            // set becomes type 2; the flags are gathered into the array, but only the type is used
            // afterwards.
            if (itemType != 1) {
                // Lower 6 bits hold the item type, bits 6 and 7 are direction flags
                val byteAsInt: Int = data[offset].toInt() and 0xFF
                val type = byteAsInt and 63
                itemType = type
                val b =
                    if ((byteAsInt shr 6 and 1) != 0) 1 else 0
                val b2 =
                    if ((byteAsInt shr 7 and 1) != 0) 1 else 0
                val intArrayOf = intArrayOf(itemType, b, b2)
                itemType = intArrayOf[0]
                run {
                    app.filetransfer.LogConfig.debug(
                        "GpsTrackHisBean",
                        "data[" + itemsIndex1 + "]: itemType2 = " + itemType
                    )
                }
            }

            val startTime = this.startTime
            val dataInterval = dataInterval * itemsIndex1
            // Example: startTime 1000, dataInterval 5 and the fourth item (index 3) give time
            // 1015.
            val time = startTime + dataInterval

            when (itemType) {
                // Head layout: byte 0 is the type, bytes 1-4 the longitude and bytes 5-8 the
                // latitude; each coordinate is a 2-byte ddmm value with the direction in bit 15,
                // then 2 bytes of minute fraction in ten-thousandths.
                1 -> {
                    // 解析头数据
                    if (offset + 9 > data.size) {
                        break@items
                    }
                    val itemHead = kotlin.ByteArray(9)
                    java.lang.System.arraycopy(data, offset, itemHead, 0, itemHead.size)
                    val gpsHeadBean = TaggedHolder(11, 0.toByte())
                    val type0: Byte = itemHead[0]
                    gpsHeadBean.index = type0.toInt()
                    app.filetransfer.LogConfig.debug(
                        "GpsTrackItemHeadBean",
                        "GpsTrackItemHeadBean, mType = " + gpsHeadBean.index
                    )
                    // RESERVED_VERSION serves here as the length of the one-byte type prefix, so
                    // the longitude starts at byte 1.
                    val orgLngData = kotlin.ByteArray(LNG_DATA_LENGTH)
                    java.lang.System.arraycopy(
                        itemHead,
                        RESERVED_VERSION,
                        orgLngData,
                        0,
                        orgLngData.size
                    )
                    val headLng = GpsItemHeadBean(1)
                    app.filetransfer.LogConfig.debug(
                        "GpsItemHeadLngBean",
                        "orgData : [" + ByteUtils.toSpacedHexString(orgLngData) + "]"
                    )

                    val res = IntArray(2)
                    val lngData = kotlin.ByteArray(SHORT_DATA_LENGTH)
                    java.lang.System.arraycopy(orgLngData, 0, lngData, 0, lngData.size)
                    val lngAndDir = ByteUtils.bytesToInt(lngData)
                    app.filetransfer.LogConfig.debug(
                        "GpsItemHeadLngBean",
                        "lngData : [" + ByteUtils.toSpacedHexString(lngData) + "]"
                    )
                    app.filetransfer.LogConfig.debug(
                        "GpsItemHeadLngBean",
                        "lngAndDir = $lngAndDir"
                    )
                    // The low 15 bits are the whole ddmm value and bit 15 is the direction, so any
                    // value of 0x8000 or above sets dir to 1.
                    res[0] = lngAndDir and 0x7FFF
                    res[1] = lngAndDir shr 15 and 1

                    headLng.degree = res[0]
                    headLng.dir = res[1]
                    val lngMinDecData = kotlin.ByteArray(SHORT_DATA_LENGTH)
                    java.lang.System.arraycopy(orgLngData, 2, lngMinDecData, 0, lngMinDecData.size)
                    val lngMinDec = ByteUtils.bytesToInt(lngMinDecData)
                    headLng.minDec = lngMinDec
                    // Example: degree 11322 and minDec 5000 give 11322.5 in ddmm form, which
                    // dmmToDegrees turns into 113 + 22.5/60 = 113.375.
                    headLng.degValue =
                        java.lang.Double.valueOf(dmmToDegrees(headLng.degree + (lngMinDec.toDouble() / INT_PRECISION)))
                    val headLngInfo =
                        "mLngDeg = " + headLng.degree + ", mDir = " + headLng.dir + ", mLngMinDec = " + headLng.minDec + ", mDegValue = " + headLng.degValue
                    app.filetransfer.LogConfig.debug("GpsItemHeadLngBean", headLngInfo)
                    gpsHeadBean.primary = headLng
                    // The latitude follows the 4 longitude bytes, at bytes 5-8 of the head.
                    val orgLatData = kotlin.ByteArray(LNG_DATA_LENGTH)
                    java.lang.System.arraycopy(
                        itemHead,
                        RESERVED_VERSION + LNG_DATA_LENGTH,
                        orgLatData,
                        0,
                        orgLatData.size
                    )
                    val headLat = GpsItemHeadBean(0)
                    app.filetransfer.LogConfig.debug(
                        "GpsItemHeadLatBean",
                        "orgData : [" + ByteUtils.toSpacedHexString(orgLatData) + "]"
                    )

                    val res2 = IntArray(2)
                    val latData = kotlin.ByteArray(SHORT_DATA_LENGTH)
                    java.lang.System.arraycopy(orgLatData, 0, latData, 0, latData.size)
                    val latDegAndDir = ByteUtils.bytesToInt(latData)
                    app.filetransfer.LogConfig.debug(
                        "GpsItemHeadLatBean",
                        "latData : [" + ByteUtils.toSpacedHexString(latData) + "]"
                    )
                    app.filetransfer.LogConfig.debug(
                        "GpsItemHeadLatBean",
                        "latDegAndDir = $latDegAndDir"
                    )

                    res2[0] = latDegAndDir and 0x7FFF
                    res2[1] = latDegAndDir shr 15 and 1
                    headLat.degree = res2[0]
                    headLat.dir = res2[1]
                    val latMinDecData = kotlin.ByteArray(SHORT_DATA_LENGTH)
                    java.lang.System.arraycopy(orgLatData, 2, latMinDecData, 0, latMinDecData.size)
                    val latMinDec = ByteUtils.bytesToInt(latMinDecData)
                    headLat.minDec = latMinDec
                    headLat.degValue =
                        java.lang.Double.valueOf(dmmToDegrees(headLat.degree + (latMinDec.toDouble() / INT_PRECISION)))
                    val headLatInfo =
                        "mLatDeg = " + headLat.degree + " mDir = " + headLat.dir + " mLatMinDec = " + headLat.minDec + " mDegValue = " + headLat.degValue
                    app.filetransfer.LogConfig.debug("GpsItemHeadLatBean", headLatInfo)

                    gpsHeadBean.secondary = headLat
                    // Saved so that later offset items in the stream are resolved against this
                    // head.
                    lastHeadBean = gpsHeadBean
                    tracks!!.add(gpsHeadBean)
                    val gpsTrackItemInfo = GpsTrackItemInfo()
                    gpsTrackItemInfo.time = time
                    gpsTrackItemInfo.lat = headLat.degValue
                    // dir, 0 or 1, is mapped to the hemisphere by WizGpsLatType.fromValue and
                    // WizGpsLngType.fromValue.
                    val latType: WizGpsLatType = WizGpsLatType.fromValue(headLat.dir)
                    gpsTrackItemInfo.latType = latType
                    gpsTrackItemInfo.lng = headLng.degValue
                    val lngType: WizGpsLngType = WizGpsLngType.fromValue(headLng.dir)
                    gpsTrackItemInfo.lngType = lngType
                    val currentInfo =
                        ((((("GpsTrackItemInfo1, time = " + time) + ", mLatType = " + latType) + ", lat = " + headLat.degValue) + ", mLngType = " + lngType) + ", lng = " + headLng.degValue)
                    val logger = app.filetransfer.LogConfig.logger
                    if (logger != null) {
                        logger.logDebug(" GpsTrackItemInfo " + currentInfo)
                    } else {
                        android.util.Log.d("GpsTrackItemInfo", currentInfo)
                    }
                    infos!!.add(gpsTrackItemInfo)
                    // Advance past the whole 9-byte head.
                    offset += 9
                }

                // Offset layout: byte 0 has the type in its low six bits, the longitude sign in
                // bit 6 and the latitude sign in bit 7; bytes 1-2 hold the longitude offset and
                // bytes 3-4 the latitude offset, both in ten-thousandths of a minute.
                2 -> {
                    // 类型 = 2表示相对偏移量数据
                    if (offset + 5 > data.size) {
                        break@items
                    }
                    val itemOffset = kotlin.ByteArray(5)
                    java.lang.System.arraycopy(data, offset, itemOffset, 0, itemOffset.size)
                    val gpsOffsetBean = HrZoneData(1)
                    val res4 = IntArray(3)
                    val type2: Int = itemOffset[0].toInt() and 0xFF
                    res4[0] = type2 and 63
                    res4[1] = type2 shr 6 and 1
                    res4[2] = type2 shr 7 and 1
                    // HrZoneData is used here as a holder: warmUpPer keeps the type, burnFatPer
                    // the longitude sign, aerobicPer the latitude sign, anaerobicPer the longitude
                    // offset and limitPer the latitude offset.
                    gpsOffsetBean.warmUpPer = res4[0]
                    gpsOffsetBean.burnFatPer = res4[1]
                    gpsOffsetBean.aerobicPer = res4[2]
                    val lngOffsetData = kotlin.ByteArray(SHORT_DATA_LENGTH)
                    java.lang.System.arraycopy(
                        itemOffset,
                        RESERVED_VERSION,
                        lngOffsetData,
                        0,
                        lngOffsetData.size
                    )
                    val lngOffsetMin = ByteUtils.bytesToInt(lngOffsetData)
                    gpsOffsetBean.anaerobicPer = lngOffsetMin
                    val latOffsetData = kotlin.ByteArray(SHORT_DATA_LENGTH)
                    java.lang.System.arraycopy(
                        itemOffset,
                        RESERVED_VERSION + SHORT_DATA_LENGTH,
                        latOffsetData,
                        0,
                        latOffsetData.size
                    )
                    val latOffsetMin = ByteUtils.bytesToInt(latOffsetData)
                    gpsOffsetBean.limitPer = latOffsetMin

                    app.filetransfer.LogConfig.debug(
                        "GpsItemOffsetBean",
                        "orgData: [" + ByteUtils.toHexString(itemOffset) + "]"
                    )
                    val sb =
                        StringBuilder().append("mType=").append(gpsOffsetBean.warmUpPer)
                            .append(", mLngDir=")
                            .append(gpsOffsetBean.burnFatPer).append(", mLatDir=")
                            .append(gpsOffsetBean.aerobicPer).append(", mLngOffset=")
                            .append(gpsOffsetBean.anaerobicPer).append(", mLatOffset=")
                            .append(gpsOffsetBean.limitPer)
                    app.filetransfer.LogConfig.debug("GpsItemOffsetBean", sb.toString())
                    // The raw offset is recorded even when no head comes before it.
                    tracks!!.add(gpsOffsetBean)

                    // 计算经纬度偏移量对应的经纬度
                    val lastHs = lastHeadBean
                    // Without an earlier head there is nothing to offset from, so the item yields
                    // no position, but offset must still advance by 5 before continuing or the
                    // same bytes would be read again.
                    if (lastHs == null) {
                        offset += 5
                        continue@items
                    }
                    val item = GpsTrackItemInfo()
                    item.time = time
                    // The casts hold for heads built by the head branch above, which stores
                    // GpsItemHeadBean instances in primary and secondary.
                    val latHs = lastHs.secondary as GpsItemHeadBean
                    val lngHs = lastHs.primary as GpsItemHeadBean
                    val latDeg = latHs.degree
                    val latMinDec = latHs.minDec
                    var dLat = 0.0
                    // A sign of 0 subtracts and a sign of 1 adds. Adding is done directly in ddmm
                    // and may push the minutes past 60, as in 3159.9 + 0.5 = 3160.4, which
                    // dmmToDegrees still turns into the right 31 + 60.4/60; subtracting goes
                    // through subtractMinutes so that it can borrow a degree.
                    if (gpsOffsetBean.aerobicPer == 0) {
                        // 00表示负数
                        dLat =
                            subtractMinutes(latDeg.toDouble() + (latMinDec.toDouble() / INT_PRECISION), gpsOffsetBean.limitPer.toDouble() / INT_PRECISION)
                    } else if (gpsOffsetBean.aerobicPer == 1) {
                        dLat =
                            (latDeg.toDouble() + (latMinDec.toDouble() / INT_PRECISION)) + (gpsOffsetBean.limitPer.toDouble() / INT_PRECISION)
                    }
                    // Example: head 3130.5 with a latitude offset of 10000 (1 minute) and sign 0
                    // gives 3129.5 from subtractMinutes, then 31.491667 degrees here.
                    dLat = dmmToDegrees(dLat)
                    item.lat = dLat
                    // The hemisphere is taken from the head; offsets never change it.
                    val latType: WizGpsLatType = WizGpsLatType.fromValue(latHs.dir)
                    item.latType = latType

                    val lngDeg = lngHs.degree
                    val lngMinDec = lngHs.minDec
                    var dLng = 0.0
                    if (gpsOffsetBean.burnFatPer == 0) {
                        // 00表示负，生成的经度小
                        dLng =
                            subtractMinutes(lngDeg.toDouble() + (lngMinDec.toDouble() / INT_PRECISION), gpsOffsetBean.anaerobicPer.toDouble() / INT_PRECISION)
                        val subInfo =
                            ((("GpsTrackItemInfo2, sub, headLngDeg = " + lngDeg) + ", headLngMinDeg = " + lngMinDec) + ", offsetLngMin = " + gpsOffsetBean.anaerobicPer) + ", dLng = " + dLng
                        val logger = app.filetransfer.LogConfig.logger
                        if (logger != null) {
                            logger.logDebug(" GpsTrackItemInfo " + subInfo)
                        } else {
                            android.util.Log.d("GpsTrackItemInfo", subInfo)
                        }
                    } else if (gpsOffsetBean.burnFatPer == 1) {
                        dLng =
                            (lngDeg.toDouble() + (lngMinDec.toDouble() / INT_PRECISION)) + (gpsOffsetBean.anaerobicPer.toDouble() / INT_PRECISION)
                        val addInfo =
                            ((("GpsTrackItemInfo2, add, headLngDeg = " + lngDeg) + ", headLngMinDeg = " + lngMinDec) + ", offsetLngMin = " + gpsOffsetBean.anaerobicPer) + ", dLng = " + dLng
                        val logger = app.filetransfer.LogConfig.logger
                        if (logger != null) {
                            logger.logDebug(" GpsTrackItemInfo " + addInfo)
                        } else {
                            android.util.Log.d("GpsTrackItemInfo", addInfo)
                        }
                    }
                    // Same conversion as for latitude, applied to the longitude sum or difference.
                    dLng = dmmToDegrees(dLng)
                    item.lng = dLng
                    val lngType: WizGpsLngType = WizGpsLngType.fromValue(lngHs.dir)
                    item.lngType = lngType
                    val currentInfo2 =
                        ((((("GpsTrackItemInfo2, time = " + time) + ", mLatType = " + latType) + ", lat = " + dLat) + ", mLngType = " + lngType) + ", lng = " + dLng)
                    val logger2 = app.filetransfer.LogConfig.logger
                    if (logger2 != null) {
                        logger2.logDebug(" GpsTrackItemInfo " + currentInfo2)
                    } else {
                        android.util.Log.d("GpsTrackItemInfo", currentInfo2)
                    }
                    infos!!.add(item)
                    // Advance past the 5-byte offset item.
                    offset += 5
                }

                else -> {}
            }
        }
    }

    /**
     * Yields an empty array.
     */
    override fun r(): ByteArray {
        return ByteArray(0)
    }

    /**
     * Leaves out infos; mTracks prints through the toString of each stored item.
     */
    override fun toString(): String {
        return "GpsTrackHisBean{" +
                "mVersion=" + version +
                ", mstartTime=" + startTime +
                ", mYear=" + year +
                ", mMonth=" + month +
                ", mDay=" + day +
                ", mHour=" + hour +
                ", mMinute=" + minute +
                ", mSecond=" + second +
                ", mDataInterval=" + dataInterval +
                ", mItemsCount=" + itemsCount +
                ", mAllItemSize=" + allItemSize +
                ", mTracks=" + tracks +
                ", mLastHeadBean=" + lastHeadBean +
                '}'
    }

    companion object {
        /**
         * Length of the leading version byte, also used as the one-byte type prefix inside items.
         */
        private val RESERVED_VERSION: Int = 1 // 版本字节

        private var SHORT_DATA_LENGTH: Int = 2
        private var LNG_DATA_LENGTH: Int = 4

        /**
         * Minute fractions and offsets are stored as integers scaled by 10000, so 5000 means 0.5
         * minute.
         */
        val INT_PRECISION: Double = 10000.0

        /**
         * Widths of the header fields: total size 4 bytes, item count 2 bytes, interval 1 byte.
         */
        private val SIZE_TOTAL_SIZE: Int = 4
        private val SIZE_ITEM_COUNT: Int = 2
        private val INTERVAL_DATA: Int = 1

        // Converts a ddmm.mmmm value to decimal degrees
        @JvmStatic
        fun dmmToDegrees(dmmValue: Double): Double {
            // The integer part of value/100 is the degrees and the remainder is the minutes:
            // 3130.5 gives 31 degrees and 30.5 minutes, so the result is 31.508333.
            val degrees = (dmmValue / 100.0).toInt()
            val minutes = dmmValue - degrees * 100
            return degrees + minutes / 60.0
        }

        // Subtracts minutes from a ddmm.mmmm value, borrowing from the degrees when needed
        private fun subtractMinutes(dmmValue: Double, offsetMinutes: Double): Double {
            // Works in decimal degrees and then converts back: 3100.5 less 1 minute gives
            // 31.008333 - 0.016667 = 30.991667, which becomes 3000 + 59.5 = 3059.5, borrowing one
            // degree.
            val degValue = dmmToDegrees(dmmValue) - offsetMinutes / 60.0
            val whole = degValue.toInt()
            return whole * 100 + (degValue - whole) * 60.0
        }
    }
}
