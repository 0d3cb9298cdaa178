/*
 * Holds the item animator's queued animations by type and the work already started.
 */
package animation;

import java.util.ArrayList;

/** The default item animator: pending animations by type, and the batches running. */
public class AnimatorImpl extends ItemAnimatorBase {
    public final ArrayList<Object> pendingRemovals = new ArrayList<>();
    public final ArrayList<Object> pendingChanges = new ArrayList<>();
    public final ArrayList<Object> pendingAdditions = new ArrayList<>();
    public final ArrayList<Object> pendingMoves = new ArrayList<>();
    /**
     * removeAnimations holds single item holders that FadeOutListener removes. changeAnimations
     * and moveAnimations hold whole batch lists that DispatchStep clears and then removes.
     */
    public final ArrayList<Object> removeAnimations = new ArrayList<>();
    public final ArrayList<Object> changeAnimations = new ArrayList<>();
    public final ArrayList<Object> addAnimations = new ArrayList<>();
    public final ArrayList<Object> moveAnimations = new ArrayList<>();
}
