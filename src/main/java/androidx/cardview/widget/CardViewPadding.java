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
        CardView.access$001(card, left, top, right, bottom);
    }
}
