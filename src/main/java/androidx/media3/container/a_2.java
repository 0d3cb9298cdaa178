/*
 * Builds one string from the parts' string forms, with the separator between consecutive parts.
 */
package androidx.media3.container;

import java.util.List;

/** A joiner: c(parts) joins them with the separator. */
public final class a_2 {
    private final String separator;
    private final int kind;

    public a_2(String separator, int kind) {
        this.separator = separator;
        this.kind = kind;
    }

    public String c(List<?> parts) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < parts.size(); i++) {
            // The separator goes before every part except the first: ["a","b","c"] with ", " gives
            // "a, b, c", and an empty list gives "".
            if (i > 0) out.append(separator);
            out.append(parts.get(i));
        }
        return out.toString();
    }
}
