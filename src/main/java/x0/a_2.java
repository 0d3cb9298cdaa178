package x0;

import android.hardware.camera2.CaptureRequest;

import app.camera2.n1_2;

/** Camera2 capture options: v(key) is the option of a capture request key. */
public class a_2 {
    public final n1_2 options;

    public a_2(n1_2 options) {
        this.options = options;
    }

    public static String v(CaptureRequest.Key<?> key) {
        return "camera2.captureRequest.option." + key.getName();
    }
}
