package layout;

import android.view.ViewGroup;

/** Layout params of a coordinator child: the behavior attached to it, if any. */
public class ChildLayoutParams extends ViewGroup.LayoutParams {
    public Object behavior;

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
