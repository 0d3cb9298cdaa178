/*
 * When a removal fade ends, this detaches itself from that animation, sets the view's alpha back
 * to 1 and takes the holder out of the animator's running removals.
 */
package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/** Ends a removal fade: restores the view's alpha and drops the item from the running removals. */
public class FadeOutListener extends AnimatorListenerAdapter {
    private final AnimatorImpl animator;
    private final ItemHolder holder;
    private final ViewPropertyAnimator animation;
    private final View view;

    public FadeOutListener(AnimatorImpl animator, ItemHolder holder, ViewPropertyAnimator animation, View view) {
        this.animator = animator;
        this.holder = holder;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        // The listener is cleared first because a ViewPropertyAnimator keeps its listener, so a
        // later animation on the same view would otherwise run this end handler again.
        animation.setListener(null);
        view.setAlpha(1.0f);
        animator.removeAnimations.remove(holder);
    }
}
