package com.lormeza.syncservice.sdk.property;

/** Weather kinds of the watch's weather packet; a() is the code sent to the watch. */
public enum WizWeatherType {
    Unknown(0),
    Sunny(1),
    Cloudy(2),
    Overcast(3),
    Rain(4),
    Shower(5),
    Thunderstorm(6),
    Rainstorm(7),
    Hail(8),
    FreezingRain(9),
    RainSnow(10),
    Snow(11),
    HeavySnow(12),
    Fog(13),
    Haze(14),
    DustStorm(15),
    Windy(16),
    Gale(17),
    Hot(18),
    Cold(19);

    private final int value;

    WizWeatherType(int value) {
        this.value = value;
    }

    public final int a() {
        return value;
    }
}
