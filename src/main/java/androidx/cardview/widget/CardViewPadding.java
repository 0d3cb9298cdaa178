package androidx.cardview.widget;

import android.graphics.Rect;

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

    public static void setViewPadding(CardView card, int left, int top, int right, int bottom) {
        // The card's delegate sets the view's own padding (View.setPadding, which CardView overrides).
        try {
            java.lang.reflect.Field field = CardView.class.getDeclaredField("mCardViewDelegate");
            field.setAccessible(true);
            Object delegate = field.get(card);
            java.lang.reflect.Method method = delegate.getClass().getMethod("setShadowPadding", int.class, int.class, int.class, int.class);
            method.setAccessible(true);
            method.invoke(delegate, left, top, right, bottom);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
