/*
 * Converts a weather map from the setWeather channel call into a WeatherInfoBean and sends its
 * bytes to the watch. Current conditions come from the first entry of "lives". Today's high and
 * low come from the first cast of the first "forecasts" entry, and every cast of that entry, today
 * included, becomes a WeatherDayItem in futureItems. Numeric fields arrive as strings and fall
 * back to 0 when they are missing or cannot be parsed. The send is skipped when the device is
 * busy, and the plugin's isSuccessCode judges the resulting 0 or 1 to choose between a true reply
 * and WEATHER_DATA_ERROR.
 */
package com.valtenix.device_watch

import app.bluetooth.TransferHelper
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.exceptions.AppLog
import weather.WeatherDayItem
import weather.WeatherInfoBean

/**
 * setWeather 命令执行器
 */
internal class WeatherSetter(
    private val weatherData: Map<String, Any>,
    private val plugin: DeviceWatchPlugin,
    private val result: MethodChannel.Result
) {
    fun run() {
        try {
            AppLog.info("DeviceWatchPlugin", "🌤️ Setting weather data : $weatherData")

            val weatherBean = WeatherInfoBean()
            // futureItems starts as an empty list so the forecast loop can append to it with !!,
            // and so it stays empty when no casts arrive.
            weatherBean.futureItems = ArrayList()
            weatherBean.version = 1

            // 解析实况天气数据
            val lives = weatherData["lives"] as? List<Map<String, Any>>
            // When lives is absent or empty, weatherType, todayTemp, humidity, cityName and
            // windSpeed keep whatever values a new WeatherInfoBean holds.
            lives?.firstOrNull()?.let { current ->
                weatherBean.weatherType =
                    plugin.parseWeatherType(current["weather"] as? String) // 解析天气类型
                // toIntOrNull rejects decimals, so a temperature string such as "23.5" becomes 0,
                // not 23.
                weatherBean.todayTemp =
                    (current["temperature"] as? String)?.toIntOrNull() ?: 0  // 当前温度
                weatherBean.humidity =
                    (current["humidity"] as? String)?.toIntOrNull() ?: 0      // 湿度
                weatherBean.cityName = current["city"] as? String ?: ""         // 城市名
                // Takes the first run of digits in windpower: "4-5" gives 4 and "≤3" gives 3,
                // since empty pieces from a leading non-digit are skipped.
                weatherBean.windSpeed = (current["windpower"] as? String)
                    ?.split(Regex("\\D+"))
                    ?.firstOrNull { it.isNotEmpty() }
                    ?.toIntOrNull() ?: 0                                         // 风速（提取数字部分）
            }

            // 设置更新时间戳（秒级）
            weatherBean.updateTimestamp =
                (System.currentTimeMillis() / 1000).toInt() // 当前时间戳（秒）

            // 解析预报天气数据 (默认取当天的数据)
            val forecasts = weatherData["forecasts"] as? List<Map<String, Any>>
            forecasts?.firstOrNull()?.let { forecast ->
                val casts = forecast["casts"] as? List<Map<String, Any>>
                casts?.firstOrNull()?.let { today ->
                    weatherBean.todayMaxTemp =
                        (today["daytemp"] as? String)?.toIntOrNull() ?: 0   // 最高温度
                    weatherBean.todayMinTemp =
                        (today["nighttemp"] as? String)?.toIntOrNull() ?: 0 // 最低温度
                }

                // 转换天气预报数据
                casts?.forEach { cast ->
                    val dayItem = WeatherDayItem().apply {
                        weatherType =
                            plugin.parseWeatherType(cast["dayweather"] as? String) // 解析天气类型
                        maxTemp = (cast["daytemp"] as? String)?.toIntOrNull() ?: 0     // 最高温度
                        minTemp =
                            (cast["nighttemp"] as? String)?.toIntOrNull() ?: 0   // 最低温度
                    }
                    // Items keep the order of casts, so the first item describes the same day as
                    // todayMaxTemp and todayMinTemp.
                    weatherBean.futureItems!!.add(dayItem)
                }
            }
            AppLog.info("DeviceWatchPlugin", "🌤️ Weather data bean: $weatherBean")
            // 调用SDK设置天气数据：已发送返回0，设备忙返回1
            val ret = if (!plugin.wizManager.manager.checkBusy()) {
                TransferHelper.sendCommand(
                    4,                                         // 模块类型
                    3,
                    0,                                         // 附加参数
                    weatherBean.toBytes()                      // 转换为字节数组
                )
                0
            } else {
                1
            }

            // Unlike the setters that reply success(false) when busy, a busy device here ends as
            // WEATHER_DATA_ERROR if isSuccessCode rejects 1.
            if (plugin.isSuccessCode(ret)) {
                AppLog.info("DeviceWatchPlugin", "✅ Weather data set request sent")
                result.success(true)
            } else {
                AppLog.error("DeviceWatchPlugin", "Failed to set weather data, ret=$ret")
                result.error("WEATHER_DATA_ERROR", "setWeather failed with code $ret", null)
            }
        } catch (e: Exception) {
            AppLog.error("DeviceWatchPlugin", "Failed to set weather data", e)
            result.error("WEATHER_DATA_ERROR", e.message, null)
        }
    }
}
