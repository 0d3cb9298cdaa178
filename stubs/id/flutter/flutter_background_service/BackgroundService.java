// Stand-in for flutter_background_service's Android service (a Flutter plugin from pub, served by no
// Maven registry; the real one runs a second Flutter engine for the background isolate). It keeps the
// method channel to that isolate, which whoever binds it sets; a() hands it data from the UI isolate.
package id.flutter.flutter_background_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

import io.flutter.plugin.common.MethodChannel;

public class BackgroundService extends Service {
    /** The channel to the background isolate, null while none is bound. */
    public MethodChannel methodChannel;

    /** Data from the UI isolate, as JSON text, to the background isolate's onReceiveData. */
    public static void a(BackgroundService service, JSONObject data) {
        if (service.methodChannel != null) {
            service.methodChannel.invokeMethod("onReceiveData", data.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
