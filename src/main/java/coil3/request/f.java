package coil3.request;

/** A key of a request's extras, with the value used when a request does not set it. */
public final class f {
    /** Whether a file's cache key carries its modification time (default true). */
    public static final f b = new f(Boolean.TRUE);

    public final Object a;

    public f(Object defaultValue) {
        this.a = defaultValue;
    }
}
