/*
 * Hosts the floating window's content inside a retractable layout: every child passed to addView
 * is placed in the retract container rather than directly in this view. The first addView attaches
 * that container with 6dp padding. When window layout params are already set, it also adds a
 * hidden 24dp rounded card showing iconResId, and clicking the card turns retracted mode off. On
 * attach to a window, the hosting context is handed to ViewTreeLifecycleOwner.set if it is a LifecycleOwner, and to i7_2.d if it
 * is a g_2. removeView mirrors addView by acting only on the retract container.
 */
package ai.calvalia.friend.floatwindow.view;

import ai.calvalia.friend.core.common.utils.DimensionUtils;
import ai.calvalia.friend.floatwindow.service.FloatingWindowService;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.google.android.gms.internal.mlkit_vision_common.i7_2;

import p7.g_2;

/**
 * 悬浮窗容器。
 *
 * <p>继承 {@link RetractLayout}，使用可展开/收起样式。</p>
 */
public final class FloatingWindowContainer extends RetractLayout {

    /**
     * Static, so it is shared by every instance. It is read only when the retracted card is built
     * on the first addView, so changing it afterwards does not update an existing card. It
     * defaults to 0.
     */
    @DrawableRes
    public static int iconResId = 0;

    public FloatingWindowContainer(@NonNull FloatingWindowService service) {
        super(service);
    }

    @Override
    public final void addView(@Nullable View child) {
        // A parentless container marks the first call, so the setup below runs once. Later calls
        // only add the child.
        if (getRetractContainer().getParent() == null) {
            int padding = DimensionUtils.dpToPx(6);
            getRetractContainer().setPadding(padding, padding, padding, padding);

            // Calls super because this class's own addView would redirect the container into
            // itself.
            super.addView(getRetractContainer());

            // Without window layout params no retracted card is created, and getRetractedView
            // stays whatever the base class holds.
            if (getWindowLayoutParams() != null) {
                CardView tempRetractedView = new CardView(getContext());
                tempRetractedView.setVisibility(View.GONE);
                tempRetractedView.setRadius(DimensionUtils.dpToPx(12));
                tempRetractedView.setCardElevation(0);
                tempRetractedView.setUseCompatPadding(false);
                tempRetractedView.setCardBackgroundColor(ContextCompat.getColor(tempRetractedView.getContext(), android.R.color.holo_blue_dark));
                tempRetractedView.setLayoutParams(new FrameLayout.LayoutParams(DimensionUtils.dpToPx(24), DimensionUtils.dpToPx(24)));
                tempRetractedView.setOnClickListener(v -> {
                    // Tapping the collapsed card expands the window again.
                    setRetractedMode(false);
                });

                ImageView icon = new ImageView(tempRetractedView.getContext());
                icon.setImageResource(iconResId);
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // -1 is MATCH_PARENT, so the icon fills the 24dp card and CENTER_INSIDE keeps it
                // from being scaled up past its size.
                icon.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                tempRetractedView.addView(icon);

                setRetractedView(tempRetractedView);
                super.addView(getRetractedView());
            }
        }

        getRetractContainer().addView(child);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        final Context context = getContext();
        LifecycleOwner lifecycleOwner = context instanceof LifecycleOwner
                ? (LifecycleOwner) context
                : null;

        if (lifecycleOwner != null) {
            ViewTreeLifecycleOwner.set(this, lifecycleOwner);
        }

        final Context viewContext = getContext();
        g_2 savedStateRegistryOwner = viewContext instanceof g_2
                ? (g_2) viewContext
                : null;

        if (savedStateRegistryOwner != null) {
            i7_2.d(this, savedStateRegistryOwner);
        }
    }

    @Override
    public final void removeView(@Nullable View child) {
        // Only children of the retract container are removed. The container and the retracted
        // card, added through super, stay in place.
        getRetractContainer().removeView(child);
    }
}
