package web;

import android.util.Log;
import android.webkit.ValueCallback;

/** Logs the value that an evaluated script returns. */
public class JsResultCallback implements ValueCallback<String> {
    @Override
    public void onReceiveValue(String value) {
        Log.d("JsResultCallback", "evaluateJavascript result: " + value);
    }
}
