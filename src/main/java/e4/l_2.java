package e4;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.HashMap;

/** A constraint set: the layout parameters of each child of a layout, by view id. */
public class l_2 {
    public final HashMap<Integer, ViewGroup.LayoutParams> a = new HashMap<>();

    /** Copies the constraints of every child of layout; each child needs an id. */
    public void b(ConstraintLayout layout) {
        a.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child.getId() == View.NO_ID) {
                throw new RuntimeException("All children of ConstraintLayout must have ids to use ConstraintSet");
            }
            a.put(child.getId(), child.getLayoutParams());
        }
    }
}
