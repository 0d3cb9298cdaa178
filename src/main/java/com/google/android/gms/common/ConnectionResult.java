/*
 * Holds the outcome of a connection attempt: a status code fixed at construction, plus a
 * resolution intent and a message that only the four-argument constructor sets, after it passes
 * the code to the one-argument constructor.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;
import android.os.Parcelable;
import android.support.v4.media.ParcelCreator;

/** A connection outcome: b is the status code, 0 for success. */
public class ConnectionResult {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static final Parcelable.Creator<ConnectionResult> CREATOR = (Parcelable.Creator) new ParcelCreator(21);
    public final int b;
    public PendingIntent resolution;
    public String message;

    public ConnectionResult(int statusCode) {
        this.b = statusCode;
    }

    public ConnectionResult(int versionCode, int statusCode, PendingIntent resolution, String message) {
        this(statusCode);
        this.resolution = resolution;
        this.message = message;
    }

    @Override
    public String toString() {
        // Only the status code is printed; the resolution and message are left out.
        return "ConnectionResult{statusCode=" + b + "}";
    }
}
