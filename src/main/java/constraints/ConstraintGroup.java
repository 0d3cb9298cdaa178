package constraints;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

/** A parsed ConstraintSet: its entries by view id. */
public final class ConstraintGroup {
    public final SparseArray<ConstraintEntry> entries = new SparseArray<>();

    /** A new entry for a Constraint, Guideline or Barrier tag: its id and its layout attributes. */
    public static ConstraintEntry fromAttributes(Context context, AttributeSet attrs) {
        ConstraintEntry entry = new ConstraintEntry();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("id".equals(attrs.getAttributeName(i))) {
                entry.viewId = attrs.getAttributeResourceValue(i, -1);
                if (entry.viewId == -1) {
                    String value = attrs.getAttributeValue(i);
                    entry.viewId = context.getResources().getIdentifier(
                            value.substring(value.indexOf('/') + 1), "id", context.getPackageName());
                }
            }
        }
        entry.layout.fill(context, attrs);
        return entry;
    }
}
