package spans;

/** A span that is deleted whole, never in part (an emoji, a mention). */
public interface AtomicSpan {
}
