/*
 * Shapes a single space character left-to-right with the given Paint, at offset zero, and returns
 * its positioned glyphs.
 */
package app.text;

import android.graphics.Paint;
import android.graphics.text.PositionedGlyphs;
import android.graphics.text.TextRunShaper;

public abstract class TextShaper {
  public static PositionedGlyphs shapeSpaceGlyphs(Paint paint) {
    return TextRunShaper.shapeTextRun(" ", 0, 1, 0, 1, 0.0f, 0.0f, false, paint);
  }
}
