/*
 * Static helpers for resources and themes. They cover a stored counter bumped under the class
 * lock, and drawable lookup that tries a vector path before falling back to ResourcesCompat. They
 * also cover colour and easing lookups from theme attributes, and a bounding box over point pairs.
 * compatEnabled is the only shared state, and getDrawableCompat clears it once the vector path
 * cannot load its classes. resolveMotionInterpolator accepts an interpolator resource, or a
 * cubic-bezier(...) or path(...) string, and builds a PathInterpolatorCompat for the two string
 * forms.
 */
package app.util;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.PathParser;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.google.android.gms.internal.mlkit_vision_common.g6_2;
import com.google.android.gms.internal.mlkit_vision_common.l6_2;

import storage.KeyValueStore;
import ui.ThemedContextWrapper;

public abstract class MotionUtils {
    /**
     * Cleared for the rest of the process once the vector path throws NoClassDefFoundError. It is
     * volatile so that other threads then skip that path too.
     */
    public static volatile boolean compatEnabled = true;

    /**
     * Thread-safe increment of a counter value stored in app storage.
     * Returns the next value (starting from 1 if not previously stored).
     */
    public static synchronized long nextCounterValue(Context context, String str) {
        // An unreadable or unparsable stored value is treated as 0, so the counter restarts at 1.
        long counter = 0;
        try {
            String stored = KeyValueStore.getString(context, str, null, null);
            if (!TextUtils.isEmpty(stored)) {
                counter = Long.parseLong(stored);
            }
        } catch (Throwable throwable) {
            counter = 0;
        }
        counter++;
        // A failed write is swallowed and the incremented value is still returned, so the next
        // call may yield the same number again.
        try {
            KeyValueStore.putString(context, str, Long.toString(counter), null);
        } catch (Throwable ignored) {
        }
        return counter;
    }

    /**
     * Resolves a drawable, preferring vector compat resolution when enabled.
     */
    public static Drawable getDrawableCompat(Context context, Context drawableContext, int resId, Resources.Theme theme) {
        // Tries the vector path first when compatEnabled. An IllegalStateException is handled
        // through ContextCompat if drawableContext belongs to another package, and is rethrown if
        // it is from this package. NoClassDefFoundError, NotFoundException or a disabled compat
        // path all fall through to ResourcesCompat, using drawableContext's theme when none was
        // given.
        try {
            if (compatEnabled) {
                return getVectorDrawable(drawableContext, resId, theme);
            }
        } catch (NoClassDefFoundError ignored) {
            compatEnabled = false;
        } catch (IllegalStateException e) {
            if (!context.getPackageName().equals(drawableContext.getPackageName())) {
                return ContextCompat.getDrawable(drawableContext, resId);
            }
            throw e;
        } catch (Resources.NotFoundException ignored) {
        }
        if (theme == null) {
            theme = drawableContext.getTheme();
        }
        return ResourcesCompat.getDrawable(drawableContext.getResources(), resId, theme);
    }

    /**
     * Parses a control point value from a cubic-bezier string array.
     * Validates that the value is within [0, 1].
     */
    public static float parseControlPoint(int index, String[] split) {
        // Float.parseFloat trims surrounding spaces, so "0.4, 0.0" style input works. A
        // non-numeric part throws NumberFormatException.
        float parseFloat = Float.parseFloat(split[index]);
        if (parseFloat < 0.0f || parseFloat > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + parseFloat);
        }
        return parseFloat;
    }

    /**
     * Example: ("path(M0,0)", "path") is true, while a name without "(" after it or a string
     * missing the closing ")" is false.
     */
    public static boolean isFunctionStyle(String str, String str2) {
        return str.startsWith(str2.concat("(")) && str.endsWith(")");
    }

    /**
     * Resolves a vector drawable from a resource, optionally applying a custom theme.
     */
    public static Drawable getVectorDrawable(Context context, int resId, Resources.Theme theme) {
        // With a theme, the context is wrapped so resources resolve against that theme and its
        // resources' configuration. Without one, the given context is used as is.
        if (theme != null) {
            ThemedContextWrapper wrapper = new ThemedContextWrapper(context);
            wrapper.theme = theme;
            Resources resources = theme.getResources();
            Configuration copy = resources.getConfiguration();
            wrapper.applyOverrideConfiguration(copy);
            context = wrapper;
        }
        return g6_2.a(context, resId);
    }

    public static int resolveColorAttr(Context context, int id, int fallback) {
        TypedValue typedValue = l6_2.c(context, id);
        // Only a value of TypedValue.TYPE_INT_DEC (16) is accepted; any other type, or an
        // attribute that does not resolve, yields the fallback.
        return (typedValue == null || typedValue.type != 16) ? fallback : typedValue.data;
    }

    /**
     * Resolves a motion easing interpolator from theme attributes.
     */
    public static TimeInterpolator resolveMotionInterpolator(Context context, int attr, TimeInterpolator fallback) {
        String str;
        TypedValue typedValue = new TypedValue();
        // An attribute missing from the theme yields the fallback, but one that is present with a
        // type other than TYPE_STRING (3) throws.
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return fallback;
        }
        if (typedValue.type != 3) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
        // A string in neither function style is treated as an interpolator resource and loaded by
        // its resourceId.
        if (!isFunctionStyle((str = String.valueOf(typedValue.string)), "cubic-bezier") && !isFunctionStyle(str, "path")) {
            return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
        }
        if (isFunctionStyle(str, "cubic-bezier")) {
            // 13 is the length of "cubic-bezier(". For example, "cubic-bezier(0.4, 0.0, 0.2, 1)"
            // yields four parts, and each is checked to lie in [0, 1].
            String[] split = str.substring(13, str.length() - 1).split(",");
            if (split.length != 4) {
                throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + split.length);
            }
            return PathInterpolatorCompat.create(parseControlPoint(0, split), parseControlPoint(1, split), parseControlPoint(2, split), parseControlPoint(3, split));
        }
        if (isFunctionStyle(str, "path")) {
            // 5 skips "path(", and the trailing ")" is dropped, leaving the path data for
            // PathParser.
            return PathInterpolatorCompat.create(PathParser.createPathFromPathData(str.substring(5, str.length() - 1)));
        }
        throw new IllegalArgumentException("Invalid motion easing type: ".concat(str));
    }

    /**
     * Computes bounding box of a set of points (pairs).
     * Rounds coordinates to 0.1 precision and sorts left/top/right/bottom.
     */
    public static RectF computeBounds(float[] points) {
        // Starts inverted at plus and minus infinity so the first point sets all four edges. With
        // fewer than two values, sort swaps the infinities, giving left and top of minus infinity
        // and right and bottom of plus infinity.
        RectF rectF = new RectF(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // Values are read as x,y pairs, and an odd trailing value is ignored. Example: {0.26,
        // 1.04, 0.11, 2.0} rounds to (0.3, 1.0) and (0.1, 2.0), giving left 0.1, top 1.0, right
        // 0.3 and bottom 2.0.
        for (int index = 1; index < points.length; index += 2) {
            float round = Math.round(points[index - 1] * 10.0f) / 10.0f;
            float round2 = Math.round(points[index] * 10.0f) / 10.0f;
            rectF.left = round < rectF.left ? round : rectF.left;
            rectF.top = round2 < rectF.top ? round2 : rectF.top;
            rectF.right = round > rectF.right ? round : rectF.right;
            rectF.bottom = round2 > rectF.bottom ? round2 : rectF.bottom;
        }
        rectF.sort();
        return rectF;
    }
}
