package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/** Styled attributes of a view (b), read with colour lists resolved; f recycles them. */
public final class o2_2 {
    public final Context c;
    public final TypedArray b;

    private o2_2(Context context, TypedArray array) {
        this.c = context;
        this.b = array;
    }

    public static o2_2 e(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new o2_2(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    /** The colour list at index: a referenced list, else the plain colour. */
    public ColorStateList a(int index) {
        int id = b.getResourceId(index, 0);
        if (id != 0) {
            ColorStateList list = c.getColorStateList(id);
            if (list != null) return list;
        }
        return b.getColorStateList(index);
    }

    public void f() {
        b.recycle();
    }
}
