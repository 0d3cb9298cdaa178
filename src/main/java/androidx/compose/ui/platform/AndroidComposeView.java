package androidx.compose.ui.platform;

import android.content.Context;
import android.view.View;

/** The view that hosts a composition. */
public class AndroidComposeView extends View {
    public AndroidComposeView(Context context) {
        super(context);
    }

    /** Turns a position on screen (two floats packed in a long) into one in this view. */
    public long E(long positionOnScreen) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float x = Float.intBitsToFloat((int) (positionOnScreen >> 32)) - location[0];
        float y = Float.intBitsToFloat((int) positionOnScreen) - location[1];
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }
}
