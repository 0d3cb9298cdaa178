package com.google.android.gms.internal.mlkit_vision_common;

import java.io.File;

/** The heartbeat file: a holds the uptime of its last write, b() is the file. */
public final class q9 {
    public static long a;

    private q9() {
    }

    public static File b() {
        return new File(ai.calvalia.friend.FriendApplication.instance.getFilesDir(), "heartbeat");
    }
}
