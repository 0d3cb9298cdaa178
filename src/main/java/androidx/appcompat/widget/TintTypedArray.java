package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/** Styled attributes of a view (b), read with colour lists resolved; recycle() recycles them. */
public final class TintTypedArray {
    public final Context c;
    public final TypedArray b;

    private TintTypedArray(Context context, TypedArray array) {
        this.c = context;
        this.b = array;
    }

    public static TintTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new TintTypedArray(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    /** The colour list at index: a referenced list, else the plain colour. */
    public ColorStateList getColorStateList(int index) {
        int id = b.getResourceId(index, 0);
        if (id != 0) {
            ColorStateList list = c.getColorStateList(id);
            if (list != null) return list;
        }
        return b.getColorStateList(index);
    }

    public void recycle() {
        b.recycle();
    }
}
