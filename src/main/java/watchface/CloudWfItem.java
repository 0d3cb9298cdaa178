package watchface;

/** One cloud watch face entry of the watch's list: two 4-byte values. */
public final class CloudWfItem {
    public int first;
    public int second;

    @Override
    public String toString() {
        return "CloudWfItem{first=" + first + ", second=" + second + '}';
    }
}
