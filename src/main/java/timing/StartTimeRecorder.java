package timing;

/** Records when the app started, once. */
public interface StartTimeRecorder {
    void recordStartTime();
}
