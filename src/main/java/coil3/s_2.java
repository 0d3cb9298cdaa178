/*
 * Holds a Uri's full text with its parsed parts; equality, hash code and string form use only the
 * full text, so two instances with the same text match whatever parts they were built with.
 */
package coil3;

/** An image Uri: the whole text and its parts (scheme, authority, path, query, fragment). */
public final class s_2 {
    public final String a;
    /**
     * Null when the text has no scheme, as o.i builds it.
     */
    public final String c;
    public final String d;
    public final String e;
    public final String f;
    public final String g;

    public s_2(String data, String scheme, String authority, String path, String query, String fragment) {
        this.a = data;
        this.c = scheme;
        this.d = authority;
        this.e = path;
        this.f = query;
        this.g = fragment;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof s_2 && a.equals(((s_2) other).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return a;
    }
}
