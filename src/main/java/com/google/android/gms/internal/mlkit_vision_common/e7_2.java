package com.google.android.gms.internal.mlkit_vision_common;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the message of a payment result. */
public final class e7_2 {
    private e7_2() {
    }

    /** The message, its detail and the channel's raw answer as one JSON text; absent parts are left out. */
    public static String a(String message, Object detail, String response) {
        JSONObject json = new JSONObject();
        try {
            json.put("message", message);
            json.put("detail", detail);
            json.put("response", response);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
