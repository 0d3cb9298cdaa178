/*
 * Mutable holder for one day's weather: the weather type plus the maximum and minimum temperature,
 * with a labelled toString.
 */
package weather;

import com.bytedance.realx.video.h_2;
import com.lormeza.syncservice.sdk.property.WizWeatherType;

public final class WeatherDayItem {
    public WizWeatherType weatherType;
    public int maxTemp;
    public int minTemp;

    @Override
    public final String toString() {
        // minTemp and the closing brace are passed with the builder to the h_2.h helper.
        return h_2.h(new StringBuilder("WeatherDayItemBean{mWeatherType=").append(this.weatherType).append(", mMaxTemp=").append(this.maxTemp)
                .append(", mMinTemp="), this.minTemp, '}');
    }
}
