package androidx.cardview.widget;

import android.graphics.Rect;

import java.lang.reflect.Method;

/** Reaches the card's padding parts that the library keeps package-private: its shadow bounds, content padding and the view's own setPadding. */
public final class CardViewPadding {
    private CardViewPadding() {
    }

    public static Rect shadowBounds(CardView card) {
        return card.mShadowBounds;
    }

    public static Rect contentPadding(CardView card) {
        return card.mContentPadding;
    }

    /** View.setPadding past CardView's own (which ignores it), through the accessor the card's delegate uses. */
    public static void setViewPadding(CardView card, int left, int top, int right, int bottom) {
        try {
            Method superSetPadding = CardView.class.getDeclaredMethod("access$001", CardView.class, int.class, int.class, int.class, int.class);
            superSetPadding.setAccessible(true);
            superSetPadding.invoke(null, card, left, top, right, bottom);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
