package audio;

/** The state of a speed/pitch processor that its SampleBuffer reads: channels, frame counts, the last pitch period and the rate positions. */
public class SpeedProcessor {
    public int channelCount;
    public int inputFrameCount;
    public int outputFrameCount;
    public int pitchFrameCount;
    public int prevPeriod;
    public int maxRequired;
    public int newRatePosition;
    public int oldRatePosition;
}
