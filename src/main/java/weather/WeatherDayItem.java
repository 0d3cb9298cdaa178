package weather;

import com.bytedance.realx.video.h_2;
import com.lormeza.syncservice.sdk.property.WizWeatherType;

/**
 * One day's weather type with maximum and minimum temperature. toString labels it
 * WeatherDayItemBean.
 */
public final class WeatherDayItem {
    public WizWeatherType mWeatherType;
    public int mMaxTemp;
    public int mMinTemp;

    @Override
    public final String toString() {
        return h_2.h(new StringBuilder("WeatherDayItemBean{mWeatherType=").append(this.mWeatherType).append(", mMaxTemp=").append(this.mMaxTemp)
                .append(", mMinTemp="), this.mMinTemp, '}');
    }
}
