package animation;

import android.view.View;

/** An item view that the item animator moves or fades. */
public class ItemHolder {
    public final View itemView;
    public int fromX, fromY, toX, toY;

    public ItemHolder(View itemView) {
        this.itemView = itemView;
    }
}
