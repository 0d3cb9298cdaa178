package com.google.android.gms.common;

/** A connection outcome: b is the status code, 0 for success. */
public class ConnectionResult {
    public final int b;

    public ConnectionResult(int statusCode) {
        this.b = statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + b + "}";
    }
}
