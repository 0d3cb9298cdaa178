package animation;

/** A pending addition animation of one item. */
public class ChangeHolder {
    public final ItemHolder holder;

    public ChangeHolder(ItemHolder holder) {
        this.holder = holder;
    }
}
