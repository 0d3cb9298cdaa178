package com.ralnevan.lite.j;

/** Merged class; here the holder made for a new BTLOG link device (the watch SDK init). */
public class a_2 {
    public final Object device;

    public a_2(Object device) {
        this.device = device;
    }
}
