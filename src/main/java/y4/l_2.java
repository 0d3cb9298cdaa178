package y4;

/** A format builder: l the container MIME type, m the sample MIME type, r the subsample offset (us). */
public final class l_2 {
    public String l;
    public String m;
    public long r = Long.MAX_VALUE;
}
