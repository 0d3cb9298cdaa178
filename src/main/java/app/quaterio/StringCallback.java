/*
 * Receives a value, casts it to String and keeps nothing of it.
 */
package app.quaterio;

import android.webkit.ValueCallback;

public final class StringCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object value) {
        String str = (String) value;
    }
}
