package app.ui.elevation;

import ai.calvalia.chatto.R;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.gms.internal.mlkit_vision_common.l6_2;

import jo.ColorAttrs;

/**
 * A class that calculates the appropriate surface color overlay for an elevation value.
 *
 * <p>When a surface's elevation increases it will lighten the surface color by overlaying a
 * semi-transparent color-"overlay"-onto the background. This provider calculates the resulting
 * composite color given the base surface color, surface elevation and application-specified overlay
 * color.
 */
public final class ElevationOverlayProvider {

  /**
   * Fixed accent alpha: round(255 * 0.02) = round(5.1) = 5.
   */
  public static final int OVERLAY_ALPHA_LIMIT = Math.round(255 * 0.02F);
  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float displayDensity;

  public ElevationOverlayProvider(Context context) {
    this.enabled = l6_2.d(context, R.attr.elevationOverlayEnabled, false);
    this.overlayColor = ColorAttrs.getColor(context, R.attr.elevationOverlayColor, 0);
    this.accentColor = ColorAttrs.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    this.surfaceColor = ColorAttrs.getColor(context, R.attr.colorSurface, 0);
    this.displayDensity = context.getResources().getDisplayMetrics().density;
  }

  /**
   * Calculates the color int value of a color with a semi-transparent overlay color on the
   * original background color based on the elevation of the surface.
   *
   * <p>If overlays are disabled or the original color is not the surface color, the original
   * background color is returned.
   *
   * @param elevation Elevation value used to decide how much overlay should be applied.
   * @param backgroundColor Original background color upon which the overlay color will be
   *     applied.
   * @return The color int value of the original background color composited with the overlay
   *     color.
   */
  public final int compositeOverlayIfNeeded(float elevation, int backgroundColor) {
    // Only a background matching the surface color (alpha ignored) gets an overlay; any other
    // color is returned unchanged.
    if (enabled && ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor) {
      float overlay;
      if (displayDensity <= 0 || elevation <= 0) {
        overlay = 0f;
      } else {
        // Elevation arrives in pixels and is turned into dp. For example, 16px at density 2 is
        // 8dp, and (4.5 * ln 9 + 2) / 100 gives about 0.119.
        float dp = elevation / displayDensity;
        float alphaValue = (4.5f * (float) Math.log1p(dp) + 2f) / 100f;
        overlay = Math.min(alphaValue, 1f);
      }
      // Compositing works on an opaque copy, so the caller's alpha is saved here and restored on
      // return.
      int alpha = Color.alpha(backgroundColor);

      int compositeColor =
          ColorAttrs.layer(
              ColorUtils.setAlphaComponent(backgroundColor, 255), overlay, overlayColor);

      // The accent tint is added only when some overlay was applied and an accent color is set.
      if (overlay > 0 && accentColor != Color.TRANSPARENT) {
        compositeColor =
            ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(accentColor, OVERLAY_ALPHA_LIMIT), compositeColor);
      }

      return ColorUtils.setAlphaComponent(compositeColor, alpha);
    }

    return backgroundColor;
  }
}
