/*
 * Declares the operations a speed/pitch processor runs over its sample buffers: capacity growth,
 * reading input and writing output, down-sampling and pitch-period search, overlap-add and
 * interpolation between rate positions.
 */
package audio;

import java.nio.ByteBuffer;

/** The sample buffers of a speed/pitch processor (SpeedProcessor's state): input, output, pitch and down-sampled samples. */
public interface SampleBuffer {
    void readInput(int bytes, ByteBuffer buffer);

    void writeOutput(int frameCount, ByteBuffer buffer);

    void silenceInput(int offset, int frameCount);

    int getBytesPerSample();

    void downSample(int inputOffset, int positionMultiplier);

    int findPitchPeriodInInput(int inputOffsets, int position, int scale);

    void ensureOutputCapacity(int newFrameCount);

    void flush();

    boolean isPreviousPeriodBetter();

    void overlapAdd(int numFrames, int channelCount, int outputOffset, int position, int scale);

    void ensureInputCapacity(int newFrameCount);

    int findPitchPeriodInDownSampled(int position, int positionMultiplier);

    void interpolate(int position, long numerator, long denominator);

    void saveMinDiff();

    /**
     * The sample arrays come back as Object, so callers must cast them to the array type the
     * implementation uses.
     */
    Object getInputSamples();

    Object getOutputSamples();

    Object getPitchSamples();

    void ensurePitchCapacity(int newFrameCount);
}
