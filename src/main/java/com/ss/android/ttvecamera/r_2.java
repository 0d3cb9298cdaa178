package com.ss.android.ttvecamera;

/** Settings handed to the camera server. */
public class r_2 {
    /** The request id. */
    public int d;
}
