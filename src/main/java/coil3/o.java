package coil3;

import java.util.ArrayList;
import java.util.List;

import coil3.request.f;
import coil3.request.k_2;

/** Uri parsing and reading, and request option lookups. */
public abstract class o {
    /** Parses text as a Uri: [scheme:][//authority][path][?query][#fragment]. */
    public static s_2 i(String text) {
        String rest = text;
        String scheme = null;
        String authority = null;
        String query = null;
        String fragment = null;
        int colon = rest.indexOf(':');
        if (colon > 0 && rest.substring(0, colon).matches("[A-Za-z][A-Za-z0-9+.-]*")) {
            scheme = rest.substring(0, colon);
            rest = rest.substring(colon + 1);
        }
        int hash = rest.indexOf('#');
        if (hash >= 0) {
            fragment = rest.substring(hash + 1);
            rest = rest.substring(0, hash);
        }
        int question = rest.indexOf('?');
        if (question >= 0) {
            query = rest.substring(question + 1);
            rest = rest.substring(0, question);
        }
        if (rest.startsWith("//")) {
            int slash = rest.indexOf('/', 2);
            authority = slash < 0 ? rest.substring(2) : rest.substring(2, slash);
            rest = slash < 0 ? "" : rest.substring(slash);
        }
        return new s_2(text, scheme, authority, rest.isEmpty() ? null : rest, query, fragment);
    }

    /** A file path as a Uri with no scheme; backslashes count as separators. */
    public static s_2 a(String path) {
        return new s_2(path, null, null, path.replace('\\', '/'), null, null);
    }

    /** The non-empty segments of the Uri's path. */
    public static List<String> f(s_2 uri) {
        List<String> segments = new ArrayList<>();
        if (uri.e != null) {
            for (String segment : uri.e.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
        }
        return segments;
    }

    /** The file path of a file Uri (or one with no scheme), else null. */
    public static String e(s_2 uri) {
        if (uri.c != null && !uri.c.equals("file")) {
            return null;
        }
        return uri.e;
    }

    /** The request's value for key, or the key's default. */
    public static Object d(k_2 options, f key) {
        return options.extras.containsKey(key) ? options.extras.get(key) : key.a;
    }
}
