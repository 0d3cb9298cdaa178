package timing;

/** Maps a time from one clock to another. */
public interface TimeMapper {
    long mapTime(long value);
}
