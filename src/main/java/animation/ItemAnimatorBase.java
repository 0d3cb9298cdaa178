package animation;

/** A list's item animator: the durations of its animations. */
public class ItemAnimatorBase {
    public long duration = 120;
    public long addDuration = 120;
    public long changeDuration = 250;
    public long moveDuration = 250;
}
