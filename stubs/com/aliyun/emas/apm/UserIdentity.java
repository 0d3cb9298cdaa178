/* Stand-in for the Aliyun EMAS APM SDK (not served by a registry): the signed-in user that reports carry. */
package com.aliyun.emas.apm;

public final class UserIdentity {
    public static volatile String userId;
    public static volatile String userNick;

    public static String getUserId() {
        return userId;
    }

    public static String getUserNick() {
        return userNick;
    }
}
