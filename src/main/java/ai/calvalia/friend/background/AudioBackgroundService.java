/*
 * Runs a started-only service. On creation, and on each "start" command, it checks the microphone
 * permissions. It then either moves itself to the foreground with a notification or stops itself.
 * The "audio_service" state in ServiceNotificationManager is set true just before the foreground
 * call and false on stop and on destroy. Commands arrive in onStartCommand as the "command" string
 * extra, and "stop" runs the same teardown used when permissions are missing.
 */
package ai.calvalia.friend.background;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import io.reactivex.rxjava3.exceptions.AppLog;

import app.service.ServiceNotificationManager;

public final class AudioBackgroundService extends Service {
    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        startForegroundAudio();
    }

    public final void startForegroundAudio() {
        int recordGranted;
        int foregroundGranted;
        if (ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0) {
            recordGranted = 1;
        } else {
            recordGranted = 0;
        }
        // FOREGROUND_SERVICE_MICROPHONE is only checked on API 34 and up; on older versions it
        // counts as granted, so RECORD_AUDIO alone decides.
        if (Build.VERSION.SDK_INT >= 34) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.FOREGROUND_SERVICE_MICROPHONE") == 0) {
                foregroundGranted = 1;
            } else {
                foregroundGranted = 0;
            }
        } else {
            foregroundGranted = 1;
        }
        if (recordGranted == 0) {
            AppLog.error("AudioBackgroundService", "麦克风权限(RECORD_AUDIO)未授予");
        }
        if (foregroundGranted == 0) {
            AppLog.error("AudioBackgroundService", "前台麦克风服务权限未授予");
        }
        // Both flags must be 1; if either is missing, control falls through to the log and
        // stopForegroundAudio below.
        if (recordGranted != 0 && foregroundGranted != 0) {
            // The state is marked true before the notification is shown, so after a
            // SecurityException it is stopForegroundAudio or onDestroy that sets it back to false.
            ServiceNotificationManager.updateServiceState(this, "audio_service", true);
            Notification notification = ServiceNotificationManager.buildNotification(this);
            try {
                // From API 30 the notification goes to a_2.p; below that, startForeground posts it
                // under id 1001.
                if (Build.VERSION.SDK_INT >= 30) {
                    com.huawei.hms.framework.common.a_2.p(this, notification);
                } else {
                    startForeground(1001, notification);
                }
            } catch (SecurityException e) {
                AppLog.error("AudioBackgroundService", "startForeground 安全异常，停止服务", e);
                stopForegroundAudio();
            }
            return;
        }
        AppLog.error("AudioBackgroundService", "startAsForeground: 麦克风相关权限未授予，停止服务");
        stopForegroundAudio();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        if (intent != null) {
            String stringExtra = intent.getStringExtra("command");
            if (stringExtra != null) {
                // hashCode only narrows the choice and equals confirms it, so any other string, a
                // missing extra or a null intent does nothing.
                int hashCode = stringExtra.hashCode();
                if (hashCode != 3540994) {
                    if (hashCode == 109757538 && stringExtra.equals("start")) {
                        startForegroundAudio();
                    }
                } else if (stringExtra.equals("stop")) {
                    stopForegroundAudio();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void stopForegroundAudio() {
        // Below API 30 neither the state update nor stopForeground runs here; stopSelf still ends
        // the service, and onDestroy then sets the state false.
        if (Build.VERSION.SDK_INT >= 30) {
            try {
                ServiceNotificationManager.updateServiceState(this, "audio_service", false);
                // Flag 1 is STOP_FOREGROUND_REMOVE, which also drops the notification; exceptions
                // are swallowed so stopSelf below still runs.
                stopForeground(1);
            } catch (Exception ignored) {
            }
        }
        stopSelf();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // This repeats the false update so that a service destroyed without a stop command is also
        // recorded as stopped.
        ServiceNotificationManager.updateServiceState(this, "audio_service", false);
    }
}
