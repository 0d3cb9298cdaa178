package constraints;

import android.content.Context;
import android.util.AttributeSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** One view's constraints from a ConstraintSet: its id and the attributes of each section. */
public final class ConstraintEntry {
    public int viewId = -1;
    public final Layout layout = new Layout();
    public final Section motion = new Section();
    public final Section propertySet = new Section();
    public final Section transform = new Section();
    public final HashMap<String, Object> customAttributes = new HashMap<>();

    /** The attributes of one tag, by name; a tag's attributes replace earlier ones of that name. */
    public static class Section {
        public final Map<String, String> values = new LinkedHashMap<>();

        public void fill(Context context, AttributeSet attrs) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                values.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
            }
        }
    }

    /** Layout attributes, and whether the view is a guideline or a helper (1 is a barrier). */
    public static final class Layout extends Section {
        public boolean isGuideline;
        public int helperType;
    }
}
