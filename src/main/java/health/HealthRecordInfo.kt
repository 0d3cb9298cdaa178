/*
 * Decodes one health record from bytes into a date, a start time, a record count, a has-data flag
 * and a list of offset/value byte pairs. Construction hands the bytes to parse, and f holds the
 * decoding; i reports the encoded size from the pairs actually decoded, while r yields no bytes.
 */
package health

import android.util.Log
import androidx.media3.container.WatchPayload
import app.bytes.ByteUtils
import app.filetransfer.LogConfig
import java.lang.System.arraycopy

class HealthRecordInfo(data: ByteArray) : WatchPayload() {
    /**
     * 年
     */
    @JvmField
    var year = 0

    /**
     * 月
     */
    @JvmField
    var month = 0

    /**
     * 日
     */
    @JvmField
    var day = 0

    /**
     * 开始时间
     */
    @JvmField
    var startTime = 0

    /**
     * 数据条数
     */
    @JvmField
    var itemCount = 0

    /**
     * 是否有数据
     */
    @JvmField
    var isHave = false

    /**
     * 数据项列表
     */
    @JvmField
    var itemData: ArrayList<ItemData?>? = null

    /**
     * 长度
     */
    @JvmField
    var dataLength = 0

    /**
     * This block comes after the field declarations, so their defaults are assigned first and
     * nothing set while parsing is reset afterwards.
     */
    init {
        parse(data)
    }

    /**
     * Layout from the offsets used: bytes 0-1 year, 2 month, 3 day, 4-7 start time, 8-9 item
     * count, 10 has-data flag, then two bytes per item from byte 11.
     */
    override fun f(data: ByteArray?) {
        // Kotlin's toString on a ByteArray gives its type and identity hash, not the bytes
        // themselves.
        var stringBuilder = "data=" + data.toString()
        // 日志链路追踪
        if (LogConfig.enabled) {
            val logger = LogConfig.logger
            // 优先使用自定义logger
            if (logger != null) {
                logger.logVerbose(" HealthRecordInfo $stringBuilder")
            } else {
                // 否则使用Android系统日志
                Log.v("HealthRecordInfo", stringBuilder)
            }
        }

        // Input shorter than the 11-byte header leaves every field unchanged.
        if (data == null || data.size < 11) {
            return
        }

        // 解析byte
        val yearByte = ByteArray(2) // 短整型
        val dateByte = ByteArray(1) // 字节
        val timeByte = ByteArray(4) // 整型
        // 年
        arraycopy(data, 0, yearByte, 0, 2)
        this.year = ByteUtils.bytesToInt(yearByte)
        // 月
        arraycopy(data, 2, dateByte, 0, 1)
        this.month = dateByte[0].toInt()
        // 日
        arraycopy(data, 3, dateByte, 0, 1)
        this.day = dateByte[0].toInt()
        arraycopy(data, 4, timeByte, 0, 4)
        this.startTime = ByteUtils.bytesToInt(timeByte)

        // 解析byte
        arraycopy(data, 8, yearByte, 0, 2)
        this.itemCount = ByteUtils.bytesToInt(yearByte)
        arraycopy(data, 10, dateByte, 0, 1)
        this.isHave = dateByte[0].toInt() != 0
        if (this.itemCount > 0) {
            // 数据条数不超过实际携带的字节数
            val itemDataLength: Int = minOf(this.itemCount, (data.size - 11) / 2) * 2
            val itemDataByte = ByteArray(itemDataLength)
            arraycopy(data, 11, itemDataByte, 0, itemDataLength)
            // New items are appended to any existing list, so decoding twice into one object
            // accumulates entries.
            if (this.itemData == null) {
                this.itemData = ArrayList()
            }
            this.itemData?.let { itemData ->
                // 每两个字节解析为一条数据
                val list = ArrayList<ItemData?>()
                for (index in 0 until itemDataLength step 2) {
                    val item = ByteArray(2)
                    arraycopy(itemDataByte, index, item, 0, 2)
                    list.add(ItemData().apply {
                        // Masking with 0xFF reads each byte as unsigned, 0 to 255.
                        this.offset = item[0].toInt() and 0xFF
                        this.value = item[1].toInt() and 0xFF
                    })
                }
                itemData.addAll(list)
            }
        }
    }

    override fun r(): ByteArray {
        return ByteArray(0)
    }

    /**
     * Size is 11 header bytes plus two per decoded item, so 3 items give 17; it follows the list,
     * not itemCount, and also stores the result in dataLength.
     */
    override fun i(): Int {
        if (null != this.itemData) {
            this.dataLength = itemData!!.size * 2 + 11
        } else {
            this.dataLength = 11
        }
        return this.dataLength
    }

    override fun toString(): String {
        return "HealthRecordInfoBean{" +
                "mYear=" + this.year +
                ", mMonth=" + this.month +
                ", mDay=" + this.day +
                ", mStartTime=" + this.startTime +
                ", mItemCount=" + this.itemCount +
                ", mIsHave=" + this.isHave +
                ", mItemData=" + this.itemData +
                "}"
    }
}
