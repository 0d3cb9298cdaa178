package androidx.compose.ui.platform;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import androidx.compose.ui.node.f0_2;

/**
 * The view that hosts a composition: its root node, the last hover or move event (T0) with its
 * time (U0), and the list of live views (l1: a the views, b their count).
 */
public class AndroidComposeView extends View {
    public static final Views l1 = new Views();

    public boolean showLayoutBounds;
    public MotionEvent T0;
    /** Whether a hover exit is waiting to be sent (proxy DispatchRunnable kind 7 sends it). */
    public boolean b1;
    public long U0;
    private final f0_2 root;

    public AndroidComposeView(Context context, f0_2 root) {
        super(context);
        this.root = root;
    }

    public f0_2 getRoot() {
        return root;
    }

    /** Lays the node out again. */
    public static void l(f0_2 node) {
        node.a();
    }

    /** Sends event again with action, at eventTime, to this view. */
    public void G(MotionEvent event, int action, long eventTime, boolean forceHover) {
        MotionEvent copy = MotionEvent.obtain(event.getDownTime(), eventTime, action, event.getX(), event.getY(), event.getMetaState());
        dispatchGenericMotionEvent(copy);
        copy.recycle();
    }

    /** Turns a position on screen (two floats packed in a long) into one in this view. */
    public long E(long positionOnScreen) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        float x = Float.intBitsToFloat((int) (positionOnScreen >> 32)) - location[0];
        float y = Float.intBitsToFloat((int) positionOnScreen) - location[1];
        return ((long) Float.floatToRawIntBits(x) << 32) | (Float.floatToRawIntBits(y) & 0xffffffffL);
    }

    /** The live views. */
    public static final class Views {
        public Object[] a = new Object[16];
        public int b;
    }

    /** Sends event to the composition. */
    public void F(MotionEvent event) {
        dispatchGenericMotionEvent(event);
    }
}
