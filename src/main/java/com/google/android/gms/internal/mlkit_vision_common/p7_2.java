package com.google.android.gms.internal.mlkit_vision_common;

/** The letter of an android.util.Log priority: 2 V, 3 D, 4 I, 5 W, 6 E, 7 A; "?" for others. */
public final class p7_2 {
    private p7_2() {
    }

    public static String a(int priority) {
        switch (priority) {
            case 2: return "V";
            case 3: return "D";
            case 4: return "I";
            case 5: return "W";
            case 6: return "E";
            case 7: return "A";
            default: return "?";
        }
    }
}
