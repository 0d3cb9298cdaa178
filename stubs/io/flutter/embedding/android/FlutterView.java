// Stand-in for Flutter's FlutterView (the engine's view is a host that can't run here): it keeps the
// window's display features that the app hands it; nothing is drawn or sent to a renderer.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;

public class FlutterView extends FrameLayout {
    public List<Object> displayFeatures;

    public FlutterView(Context context) {
        super(context);
    }

    public void setWindowInfoListenerDisplayFeatures(androidx.window.layout.i_2 info) {
        displayFeatures = info.a;
    }
}
