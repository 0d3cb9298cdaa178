/*
 * Builds and tunes the high-importance voice-call notification channel through one-line static
 * steps, each applied to the same channel object. d looks up a channel already registered under
 * that id.
 */
package com.xiaomi.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/** The app's notification-channel helpers (API 26 and later): the high-priority voice-call channel. */
public final class a0_2 {
    /**
     * Lookup and creation share this id, so d finds the channel that c builds once it is
     * registered.
     */
    static final String VOICE_CHANNEL_ID = "voice_call_channel";

    private a0_2() {
    }

    /** Runs before a channel is built; there is nothing to prepare. */
    public static void k() {
    }

    /** The voice-call channel already registered, or null. */
    public static NotificationChannel d(NotificationManager manager) {
        return manager.getNotificationChannel(VOICE_CHANNEL_ID);
    }

    public static NotificationChannel c() {
        // Android keeps a registered channel's importance, vibration and lights. Changes here only
        // reach a channel not yet registered under this id.
        return new NotificationChannel(VOICE_CHANNEL_ID, "语音通话", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void x(NotificationChannel channel) {
        channel.setDescription("语音通话来电提醒");
    }

    public static void y(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void z(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void A(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void B(NotificationChannel channel) {
        channel.setBypassDnd(true);
    }

    public static void C(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void D(NotificationChannel channel) {
        // The pattern waits 0 ms, vibrates 500 ms, pauses 250 ms, then vibrates 500 ms. It plays
        // only when vibration is enabled, as y does.
        channel.setVibrationPattern(new long[]{0, 500, 250, 500});
    }
}
