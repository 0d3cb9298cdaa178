/*
 * Holds one weather snapshot with a list of forecast days and, as a WatchPayload, turns it into a
 * fixed 109-byte array. i reports that length and r builds the array. Byte 0 holds the weather
 * type, bytes 1 to 3 hold today's, maximum and minimum temperature, byte 4 humidity, bytes 5 to 7
 * zero, and byte 8 wind speed. Bytes 9 to 10 hold pressure (always 0), 11 to 14 the update
 * timestamp, 15 to 87 the city name and 88 to 108 seven 3-byte forecast entries.
 */
package weather

import android.util.Log
import androidx.media3.container.WatchPayload
import app.filetransfer.LogConfig
import app.bytes.ByteUtils
import com.lormeza.syncservice.sdk.property.WizWeatherType
import kotlin.math.ceil

class WeatherInfoBean: WatchPayload() {
    var weatherType: WizWeatherType? = null
    var todayTemp: Int = 0
    var todayMaxTemp: Int = 0
    var todayMinTemp: Int = 0
    var humidity: Int = 0
    var windSpeed: Int = 0
    var updateTimestamp: Int = 0
    var cityName: String? = null
    var futureItems: ArrayList<WeatherDayItem>? = null
    @JvmField
    var version: Int = 0

    override fun f(bytes: ByteArray) {

    }

    override fun getVersion(): Int {
        return version
    }

    override fun i(): Int {
        return 109
    }

    override fun r(): ByteArray {
        // The size must match i(); the fields below end exactly at 15 + 73 + 21 = 109.
        val bytes = ByteArray(109)
        if (weatherType == null) {
            bytes[0] = WizWeatherType.Unknown.a().toByte()
        } else {
            bytes[0] = weatherType!!.a().toByte()
        }
        // Temperatures are shifted by 100 before truncation to a byte, so -20 is sent as 80 and 35
        // as 135. toByte keeps only the low 8 bits, so values outside -100..155 wrap around.
        bytes[1] = (todayTemp + 100).toByte()
        bytes[2] = (todayMaxTemp + 100).toByte()
        bytes[3] = (todayMinTemp + 100).toByte()
        // Humidity and wind speed are written without an offset, so only values 0..255 survive
        // toByte unchanged.
        bytes[4] = humidity.toByte()
        bytes[5] = 0
        bytes[6] = 0
        bytes[7] = 0
        bytes[8] = windSpeed.toByte()
        // Atmospheric pressure is always sent as 0
        val bytesPressure = ByteUtils.intToBytes(ceil(0.0).toInt(), 2)
        System.arraycopy(bytesPressure, 0, bytes, 9, 2)
        // Takes the 4 bytes at offset 11, directly after the 2 pressure bytes at 9 to 10.
        val bytesTimestamp = ByteUtils.intToBytes(updateTimestamp, 4)
        System.arraycopy(bytesTimestamp, 0, bytes, 11, 4)
        // Copying byteCity.size bytes relies on stringToFixedBytes returning no more than the 73
        // requested, because offset 88 belongs to the forecast block.
        val byteCity = ByteUtils.stringToFixedBytes(73, cityName)
        // 将城市名称填充到byte中
        System.arraycopy(byteCity, 0, bytes, 15, byteCity.size)

        // Exactly 7 future days of 3 bytes each; extra items are dropped, missing ones get default values
        val futureItemBytes = ByteArray(21)
        var itemCount = 0
        var itemOffset = 0
        // futureItems must be set before r is called, or the !! throws NullPointerException. An
        // empty list skips this loop, and the filler path then writes seven default entries.
        for (item in futureItems!!) {
            // With 9 items, items 1 to 7 are encoded, the eighth logs the more-than-7 warning and
            // breaks the loop, so the ninth is never read.
            if (itemCount < 7) {
                val itemBytes = ByteArray(3)
                val itemType = item.weatherType
                if (itemType == null) {
                    itemBytes[0] = WizWeatherType.Unknown.a().toByte()
                } else {
                    itemBytes[0] = itemType.a().toByte()
                }
                itemBytes[1] = (item.maxTemp + 100).toByte()
                itemBytes[2] = (item.minTemp + 100).toByte()
                System.arraycopy(itemBytes, 0, futureItemBytes, itemOffset, 3)
                itemOffset += 3
                itemCount++
                continue
            }
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logWarning(" WeatherDayItemBean beanListToUintList, data item is more than 7 days")
            } else {
                Log.w("WeatherDayItemBean", "beanListToUintList, data item is more than 7 days")
            }
            break
        }
        if (itemCount < 7) {
            val msg = "beanListToUintList, data item num is $itemCount, less than 7 days, need fill default item"
            val logger = LogConfig.logger
            if (logger != null) {
                logger.logWarning(" WeatherDayItemBean $msg")
            } else {
                Log.w("WeatherDayItemBean", msg)
            }
            // Each filler entry is Unknown with both temperatures stored as 100, which is 0 under
            // the +100 shift. For example, 4 real items leave 3 fillers at offsets 12, 15 and 18.
            while (itemCount < 7) {
                val itemBytes = ByteArray(3)
                itemBytes[0] = WizWeatherType.Unknown.a().toByte()
                itemBytes[1] = 100
                itemBytes[2] = 100
                System.arraycopy(itemBytes, 0, futureItemBytes, itemOffset, 3)
                itemOffset += 3
                itemCount++
            }
        }
        // 88 is where the 73-byte city field that starts at 15 ends.
        val futureItemIndex = 15 + 73
        System.arraycopy(futureItemBytes,0,bytes,futureItemIndex,futureItemBytes.size)
        return bytes
    }

    override fun toString(): String {
        return "WeatherInfoBean{" +
                "mWeatherType=" + weatherType +
                ", mTodayTmp=" + todayTemp +
                ", mTodayMaxTemp=" + todayMaxTemp +
                ", mTodayMinTemp=" + todayMinTemp +
                ", mHumidity=" + humidity +
                ", mUvIntensity=0" +
                ", mAirQuality=0" +
                ", mPrecipitationProbability=0" +
                ", mWindSpeed=" + windSpeed +
                ", mAtmosphericPressure=0.0" +
                ", mUpdateTimestamp=" + updateTimestamp +
                ", cityName='" + cityName + '\'' +
                ", mFutureItems=" + futureItems +
                ", length=109" +
                ", version=" + version +
                '}'
    }
}
