package androidx.compose.material.ripple;

import android.content.Context;
import android.view.View;

/** The view that draws a ripple; a() ends the shown ripple (its pressed state). */
public class RippleHostView extends View {
    public RippleHostView(Context context) {
        super(context);
    }

    public static void a(RippleHostView view) {
        view.setPressed(false);
    }
}
