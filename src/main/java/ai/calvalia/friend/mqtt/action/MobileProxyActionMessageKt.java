/*
 * Holds only a private log tag constant and has no behaviour.
 */
package ai.calvalia.friend.mqtt.action;

public final class MobileProxyActionMessageKt {
    private static final String TAG = "MobileProxyActionMessage";
}
