package com.ss.android.ttvecamera;

/** One captured camera frame. */
public final class w_2 {
}
