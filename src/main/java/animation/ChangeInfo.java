package animation;

/** A pending change animation of one item. */
public class ChangeInfo {
    public final ItemHolder holder;

    public ChangeInfo(ItemHolder holder) {
        this.holder = holder;
    }
}
