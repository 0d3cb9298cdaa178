package animation;

import android.animation.ValueAnimator;

/** An item with its own fade animator; state 1 running, 2 shown, 3 fading out. */
public class AnimatedItem {
    public final ValueAnimator animator;
    public int state;

    public AnimatedItem(ValueAnimator animator) {
        this.animator = animator;
    }
}
