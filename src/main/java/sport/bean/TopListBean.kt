/*
 * Converts a top-list payload between bytes and item objects, with the layout chosen by type. Type
 * 0 is one count byte followed by one sport-type byte per SportListItemBean. Any other type is a
 * two-byte maxNum, a two-byte count, then 11-byte WatchFaceItem records: four bytes id, four bytes
 * version, then watch face type, visible state and deletable state. f decodes into items, r
 * encodes items back, and i reports the length r produces; r casts each element to the kind
 * matching type.
 */
package sport.bean

import android.util.Log
import androidx.media3.container.WatchPayload
import app.bytes.ByteUtils
import app.filetransfer.LogConfig
import com.lormeza.syncservice.sdk.property.WizDeletableState
import com.lormeza.syncservice.sdk.property.WizSportType
import com.lormeza.syncservice.sdk.property.WizVisibleState
import com.lormeza.syncservice.sdk.property.WizWatchFaceType
import watchface.WatchFaceItem

/**
 * Type 0 holds the sport top list, any other type holds the watch face list.
 */
class TopListBean : WatchPayload {
    @JvmField
    val type: Int

    @JvmField
    var maxNum: Int = 0
    @JvmField
    var count: Int = 0
    /**
     * Holds SportListItemBean objects when type is 0 and WatchFaceItem objects otherwise.
     */
    @JvmField
    var items: ArrayList<Any>? = null
    @JvmField
    var version: Int = 0

    /**
     * type is assigned first because it is a val and every override here branches on it.
     */
    constructor(content: ByteArray?, type: Int) : super() {
        this.type = type
        parse(content)
    }

    override fun f(content: ByteArray) {
        if (type == 0) {
            if (content.isEmpty()) {
                return
            }
            // The first byte, read unsigned, is the stored maximum and every remaining byte is one
            // sport type; for content [3, 5, 9], maxNum becomes 3 and two items are built.
            maxNum = content[0].toInt() and 0xFF
            val len = content.size - 1
            val buff = ByteArray(len)
            System.arraycopy(content, 1, buff, 0, len)
            if (null == items) {
                items = ArrayList()
            }
            val list = ArrayList<Any>()
            for (i in 0..<len) {
                val byteBuffer = byteArrayOf(buff[i])
                val item = SportListItemBean()
                val sportType = WizSportType.fromValue(byteBuffer[0].toInt() and 0xFF)
                // Values WizSportType does not know become SPORT_TYPE_INVALID, so no decoded item
                // has a null sport type.
                if (sportType == null) {
                    item.sportType = WizSportType.SPORT_TYPE_INVALID
                } else {
                    item.sportType = sportType
                }
                val bean = item.sportType
                // Only types below SPORT_TYPE_MAX get their enum name; the rest keep a null name.
                if (null != bean && bean.getValue() < WizSportType.SPORT_TYPE_MAX.getValue()) {
                    item.name = bean.name
                } else {
                    item.name = null
                }
                list.add(item)
            }
            // The new list replaces items, so decoding again discards earlier sport entries.
            items = list
        } else {
            // Content shorter than the four-byte header leaves every field as it was.
            if (content.size < 4) {
                return
            }
            val maxNumBuff = ByteArray(2)
            System.arraycopy(content, 0, maxNumBuff, 0, 2)
            maxNum = ByteUtils.bytesToInt(maxNumBuff)

            val listLenByte = ByteArray(2)
            System.arraycopy(content, 2, listLenByte, 0, 2)
            count = ByteUtils.bytesToInt(listLenByte)

            // Only whole 11-byte records that are actually present are read. With 30 bytes and
            // count 5, (30 - 4) / 11 = 2 records are read and the 4 leftover bytes are ignored.
            val entries = minOf(count, (content.size - 4) / 11)
            if (entries > 0) {
                val listLen = entries * 11
                val listBuff = ByteArray(listLen)
                System.arraycopy(content, 4, listBuff, 0, listLen)
                val list = ArrayList<Any>()
                var index = 0
                while (index < listLen) {
                    val buff = ByteArray(11)
                    System.arraycopy(listBuff, index, buff, 0, 11)
                    val item = WatchFaceItem()
                    val idBuff = ByteArray(4)
                    System.arraycopy(buff, 0, idBuff, 0, 4)
                    item.id = ByteUtils.bytesToInt(idBuff)
                    val verBuff = ByteArray(4)
                    System.arraycopy(buff, 4, verBuff, 0, 4)
                    item.version = ByteUtils.bytesToInt(verBuff)
                    item.watchFaceType = WizWatchFaceType.fromValue(buff[8].toInt())
                    item.visibleState = WizVisibleState.fromValue(buff[9].toInt())
                    item.deletableState = WizDeletableState.fromValue(buff[10].toInt())
                    list.add(item)
                    index += 11
                }
                // Unlike the type 0 branch, records are appended to any existing items rather than
                // replacing them.
                if (null == items) {
                    items = ArrayList()
                }
                items!!.addAll(list)
            }
        }
    }

    override fun getVersion(): Int {
        // Type 0 reports count and other types report version.
        return if (type == 0) count else version
    }

    /**
     * Returns the byte length r produces: for type 0, 1 plus one byte per item (three items give
     * 4); otherwise 4 plus 11 per record (two faces give 26). For type 0 this also stores the
     * length in version.
     */
    override fun i(): Int {
        if (type == 0) {
            version = items?.size?.plus(1) ?: 1
            return version
        } else {
            return items?.size?.times(11)?.plus(4) ?: 4
        }
    }

    override fun r(): ByteArray {
        if (type == 0) {
            // Calling i() here sizes the buffer and also refreshes version.
            val listByte = ByteArray(i())
            // maxNum is recomputed from the item count before writing, so the header byte reflects
            // the items that follow.
            maxNum = if (null == items) 0 else items!!.size
            val msg = "getPayLoad() mListCont=$maxNum"
            // Logging goes to LogConfig.logger when one is set, otherwise to android.util.Log.
            if (LogConfig.enabled) {
                val logger = LogConfig.logger
                if (null != logger) {
                    logger.logVerbose(" wizsdk-SportTopListBean " + msg)
                } else {
                    Log.v("wizsdk-SportTopListBean", msg)
                }
            }
            listByte[0] = maxNum.toByte()
            items?.let { list ->
                var index = 1
                for (bean in list) {
                    // Every element must be a SportListItemBean here, or the cast throws
                    // ClassCastException.
                    val item = bean as SportListItemBean
                    val sportType = item.sportType
                    if (null == sportType) {
                        listByte[index] = WizSportType.SPORT_TYPE_INVALID.getValue().toByte()
                    } else {
                        listByte[index] = sportType.getValue().toByte()
                    }
                    index++
                }
            }
            return listByte
        } else if (items == null || items!!.isEmpty()) {
            // With no faces, count is reset to 0 and only the four-byte header is written, keeping
            // the current maxNum.
            count = 0
            val listByte = ByteArray(4)
            val maxBH = ByteUtils.intToBytes(maxNum, 2)
            System.arraycopy(maxBH, 0, listByte, 0, maxBH.size)
            val countBH = ByteUtils.intToBytes(count, 2)
            System.arraycopy(countBH, 0, listByte, 2, countBH.size)
            return listByte
        } else {
            // count comes from the list size, while maxNum is written as stored rather than
            // recomputed as in type 0.
            count = items!!.size
            val listLen = items!!.size * 11
            var index = 0
            var listBuff = ByteArray(listLen)
            for (bean in items!!) {
                val item = bean as WatchFaceItem
                val buf = ByteArray(11)
                val idByte = ByteUtils.intToBytes(item.id, 4)
                System.arraycopy(idByte, 0, buf, 0, 4)
                val verByte = ByteUtils.intToBytes(item.version, 4)
                System.arraycopy(verByte, 0, buf, 4, 4)
                buf[8] = item.watchFaceType.getValue().toByte()
                buf[9] = item.visibleState.getValue().toByte()
                buf[10] = item.deletableState.getValue().toByte()
                System.arraycopy(buf, 0, listBuff, index, 11)
                index += 11
            }
            // The header goes into a new buffer ahead of the records, giving 4 + 11 * count bytes.
            val watchFaceList = ByteArray(listLen + 4)
            val maxBH = ByteUtils.intToBytes(maxNum, 2)
            System.arraycopy(maxBH, 0, watchFaceList, 0, maxBH.size)
            val countBH = ByteUtils.intToBytes(count, 2)
            System.arraycopy(countBH, 0, watchFaceList, 2, countBH.size)
            System.arraycopy(listBuff, 0, watchFaceList, 4, listLen)
            listBuff = watchFaceList
            return listBuff
        }
    }

    override fun toString(): String {
        if (type == 0) {
            // As in r, this overwrites maxNum with the current item count for type 0.
            maxNum = if (null == items) 0 else items!!.size
            return "SportTopListBean{" +
                    "mListCont=" + maxNum +
                    ", mSportTopList=" + items +
                    '}'
        }
        return "WatchFaceExListBean{" +
                "maxNum = " + maxNum +
                "count = " + count +
                ", watchFaceList = " + items +
                ", length = " + i() +
                ", version = " + version +
                '}'
    }
}
