package transfer;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app that a voice call starts or ends: the VOICE_CALL broadcast that MainActivity
 * receives. ViewUtils.forType picks one of its subclasses by kind.
 */
public abstract class CallStateNotifier {
    public static final String ACTION_VOICE_CALL = "ai.calvalia.friend.VOICE_CALL";

    protected CallStateNotifier() {
    }

    public static void sendVoiceCallBroadcast(Context context, boolean isPlaying, String reason, String wakeData) {
        Intent intent = new Intent(ACTION_VOICE_CALL).setPackage(context.getPackageName())
                .putExtra("isPlaying", isPlaying).putExtra("reason", reason);
        if (wakeData != null) {
            intent.putExtra("wakeData", wakeData);
        }
        context.sendBroadcast(intent);
    }

    /** The VOICE_CALL broadcast for a call state that a headset key toggled; data goes as wakeData (JSON). */
    public static void notifyCallState(Context context, boolean active, String source, java.util.Map<String, ?> data) {
        sendVoiceCallBroadcast(context, active, source, data == null ? null : new org.json.JSONObject(data).toString());
    }
}
