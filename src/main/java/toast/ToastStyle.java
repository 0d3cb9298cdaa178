/*
 * Holds a toast's look in mutable fields read each time createView builds a view, so a change
 * applies to toasts built afterwards.
 */
package toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** How a toast looks: white text on a dark rounded box, centred near the bottom. */
public final class ToastStyle {
    /**
     * ToastDispatcher passes gravity and yOffset to setGravity; the x offset is always 0.
     */
    public int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    public int yOffset = 200;
    public int backgroundColor = 0xE0333333;
    public int textColor = Color.WHITE;

    /**
     * Each call builds a new TextView with its own rounded background; the corner radius and
     * padding are in pixels.
     */
    public View createView(Context context, CharSequence text) {
        TextView view = new TextView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(24f);
        view.setBackground(background);
        view.setTextColor(textColor);
        view.setPadding(36, 24, 36, 24);
        view.setText(text);
        return view;
    }
}
