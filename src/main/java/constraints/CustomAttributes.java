/*
 * Walks the parser's attributes once and adds at most one entry to the caller's map, which it
 * changes in place.
 */
package constraints;

import android.content.Context;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

/** Reads a CustomAttribute tag: attributeName, and the value of its first other attribute. */
public final class CustomAttributes {
    private CustomAttributes() {
    }

    public static void parse(Context context, XmlPullParser parser, Map<String, Object> into) {
        String name = null;
        Object value = null;
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attr = parser.getAttributeName(i);
            if ("attributeName".equals(attr)) {
                name = parser.getAttributeValue(i);
            } else if (value == null) {
                value = parser.getAttributeValue(i);
            }
        }
        // A tag without attributeName adds nothing; a tag with no other attribute puts its name
        // with a null value.
        if (name != null) {
            into.put(name, value);
        }
    }
}
