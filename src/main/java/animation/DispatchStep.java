package animation;

import java.util.List;

/**
 * Runs one batch of the item animator: kind 0 a batch of changes (each view fades back in), 1 a
 * batch of moves (each view slides from its old position); the batch then leaves the running list.
 */
public class DispatchStep implements Runnable {
    private final AnimatorImpl animator;
    private final List<Object> batch;
    private final int kind;

    public DispatchStep(AnimatorImpl animator, List<Object> batch, int kind) {
        this.animator = animator;
        this.batch = batch;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object item : batch) {
            if (kind == 0) {
                ((ChangeInfo) item).holder.itemView.animate().setDuration(animator.changeDuration).alpha(1.0f).start();
            } else {
                ItemHolder holder = (ItemHolder) item;
                holder.itemView.setTranslationX(holder.fromX - holder.toX);
                holder.itemView.setTranslationY(holder.fromY - holder.toY);
                holder.itemView.animate().setDuration(animator.moveDuration).translationX(0).translationY(0).start();
            }
        }
        batch.clear();
        (kind == 0 ? animator.changeAnimations : animator.moveAnimations).remove(batch);
    }
}
