/*
 * Serves two roles through the same untyped fields, chosen by what the owner stores in them. As a
 * SampleBuffer, it keeps interleaved 16-bit input, output, pitch and down-sampled arrays, and
 * copies, blends, grows and searches them using channel and frame counts from the SpeedProcessor
 * held in config. As a transfer buffer, config holds one byte chunk that getBuffer hands out in
 * slices no longer than savedRemaining. reloadBuffers loads the first pending chunk and, when
 * BlueManager reports ready, sends a slice; releaseLock drops the pending chunks. Calling a method
 * of the other role fails with a ClassCastException.
 */
package transferbuffer;

import android.text.TextUtils;
import android.util.Log;

import app.bluetooth.BlueManager;
import app.bluetooth.TransferService;

import app.camera2.ObjectUtils;

import app.filetransfer.LogConfig;

import audio.SampleBuffer;
import audio.SpeedProcessor;

import callback.SwitchCustomInterface;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public final class WriteDataBuffer implements SampleBuffer {
    public Serializable lock;    // down-sampled samples, or the release lock
    public Object config;        // speed processor, or the current byte chunk
    public Object samplesPrimary; // input samples, or the log tag
    public Serializable samplesSecondary; // output samples, or the pending byte chunks
    public Object samplesTertiary; // pitch samples, or the reload callback
    public int offset;           // largest period difference, or the read position in the current chunk
    public int remaining;        // smallest period difference, or the bytes left in the current chunk
    public int savedRemaining;   // previous smallest difference, or the chunk size limit
    public Object extra;         // the device-log read buffer's condition (signalled when a frame arrives)

    /**
     * Reads bytes / 2 samples into the input array right after the inputFrameCount frames already
     * held; the array must already have room for them. The short view keeps its own position, so
     * the byte buffer is advanced by hand. E.g. 400 bytes append 200 samples and move the position
     * by 400.
     */
    @Override
    public void readInput(int bytes, ByteBuffer buffer) {
        ShortBuffer sb = buffer.asShortBuffer();
        short[] arr = (short[]) this.samplesPrimary;
        SpeedProcessor nc = (SpeedProcessor) this.config;
        sb.get(arr, nc.inputFrameCount * nc.channelCount, bytes / 2);
        buffer.position(buffer.position() + bytes);
    }

    /**
     * Writes the first frameCount frames of the output array into the buffer and advances it by
     * the bytes written. E.g. 100 stereo frames put 200 samples and move the position by 400
     * bytes.
     */
    @Override
    public void writeOutput(int frameCount, ByteBuffer buffer) {
        ShortBuffer sb = buffer.asShortBuffer();
        short[] arr = (short[]) this.samplesSecondary;
        SpeedProcessor nc = (SpeedProcessor) this.config;
        sb.put(arr, 0, nc.channelCount * frameCount);
        buffer.position(buffer.position() + frameCount * 2 * nc.channelCount);
    }

    /**
     * offset is an index into the input sample array, not a frame number. frameCount *
     * channelCount samples from there are set to zero.
     */
    @Override
    public void silenceInput(int offset, int frameCount) {
        for (int k = 0; k < frameCount * ((SpeedProcessor) this.config).channelCount; ++k) {
            ((short[]) this.samplesPrimary)[offset + k] = 0;
        }
    }

    /**
     * Samples are 16-bit shorts, two bytes each.
     */
    @Override
    public int getBytesPerSample() {
        return 2;
    }

    /**
     * Writes maxRequired / positionMultiplier values into the down-sampled array. Each value is
     * the mean of positionMultiplier * channelCount input samples chosen by
     * ObjectUtils.linearIndex. E.g. a multiplier of 4 in stereo averages 8 samples per value.
     * Integer division truncates toward zero, and any remainder of maxRequired is dropped.
     */
    @Override
    public void downSample(int inputOffset, int positionMultiplier) {
        short[] out = (short[]) this.lock;
        SpeedProcessor nc = (SpeedProcessor) this.config;
        int outSamples = nc.maxRequired / positionMultiplier;
        int channels = nc.channelCount;
        int weightingDelta = positionMultiplier * channels;
        int outputOffset = inputOffset * channels;
        for (int i = 0; i < outSamples; ++i) {
            int t = 0;
            for (int j = 0; j < weightingDelta; ++j) {
                short sample = ((short[]) this.samplesPrimary)[ObjectUtils.linearIndex(i, weightingDelta, outputOffset, j)];
                t += sample;
            }
            t /= weightingDelta;
            out[i] = (short) t;
        }
    }

    /**
     * Runs the pitch search over the full-rate input samples, starting at frame inputOffsets; see
     * estimatePeriod.
     */
    @Override
    public int findPitchPeriodInInput(int inputOffsets, int position, int scale) {
        return this.estimatePeriod((short[]) this.samplesPrimary, inputOffsets, position, scale);
    }

    /**
     * Grows the output array when outputFrameCount plus newFrameCount frames would not fit.
     */
    @Override
    public void ensureOutputCapacity(int newFrameCount) {
        this.samplesSecondary = this.ensureCapacity((short[]) this.samplesSecondary, ((SpeedProcessor) this.config).outputFrameCount, newFrameCount);
    }

    /**
     * Clears the stored period differences, so isPreviousPeriodBetter returns false until a new
     * search sets them.
     */
    @Override
    public void flush() {
        this.savedRemaining = 0;
        this.remaining = 0;
        this.offset = 0;
    }

    /**
     * Uses the differences left by the last estimatePeriod. It returns false when the smallest
     * difference or the previous period is zero, or when the largest difference is more than three
     * times the smallest. Otherwise it returns true when the current smallest difference exceeds
     * 1.5 times the saved one. E.g. 10 against a saved 6 gives 20 > 18, so true.
     */
    @Override
    public boolean isPreviousPeriodBetter() {
        if (this.remaining != 0 && ((SpeedProcessor) this.config).prevPeriod != 0) {
            boolean better;
            if (this.offset > this.remaining * 3) {
                better = false;
            } else {
                better = this.remaining * 2 > this.savedRemaining * 3;
            }

            return better;
        } else {
            return false;
        }
    }

    /**
     * Cross-fades each channel from the frames at position to those at scale over numFrames
     * frames, writing from outputOffset on. Frame t takes (numFrames - t) / numFrames of the first
     * and t / numFrames of the second. E.g. numFrames 4 and t 1 give (3a + b) / 4.
     */
    @Override
    public void overlapAdd(int numFrames, int channelCount, int outputOffset, int position, int scale) {
        short[] wSamples = (short[]) this.samplesSecondary;
        short[] rSamples = (short[]) this.samplesPrimary;
        int i = 0;
        for (int c = channelCount; i < c; i++) {
            int w = outputOffset * c + i;
            int p = position * c + i;
            int s = scale * c + i;
            for (int t = 0; t < numFrames; t++) {
                wSamples[w] = (short) (((numFrames - t) * rSamples[p] + t * rSamples[s]) / numFrames);
                w += c;
                p += c;
                s += c;
            }
        }
    }

    /**
     * Grows the input array when inputFrameCount plus newFrameCount frames would not fit.
     */
    @Override
    public void ensureInputCapacity(int newFrameCount) {
        this.samplesPrimary = this.ensureCapacity((short[]) this.samplesPrimary, ((SpeedProcessor) this.config).inputFrameCount, newFrameCount);
    }

    /**
     * Searches the down-sampled array from its start, using position and positionMultiplier as the
     * lower and upper period bounds.
     */
    @Override
    public int findPitchPeriodInDownSampled(int position, int positionMultiplier) {
        return this.estimatePeriod((short[]) this.lock, 0, position, positionMultiplier);
    }

    /**
     * For each channel, blends the pitch frames at position and position + 1 into the output frame
     * at outputFrameCount. The divisor reduces to denominator. The left sample weighs
     * (oldRatePosition + 1) * denominator - newRatePosition * numerator of it, and the right
     * sample takes the rest. E.g. denominator 4, oldRatePosition 2, newRatePosition 2 and
     * numerator 5 give a left weight of 12 - 10 = 2, so the result is the average of the two
     * samples.
     */
    @Override
    public void interpolate(int position, long numerator, long denominator) {
        int c = 0;
        for (int channelCount = ((SpeedProcessor) this.config).channelCount; c < channelCount; c++) {
            short[] out = (short[]) this.samplesSecondary;
            int outputIndex = c + ((SpeedProcessor) this.config).outputFrameCount * channelCount;
            short[] in = (short[]) this.samplesTertiary;
            int leftPositionIndex = c + position * channelCount;
            short leftSample = in[leftPositionIndex];
            short rightSample = in[c + channelCount + leftPositionIndex];
            long leftPositionWeight = ((SpeedProcessor) this.config).newRatePosition * numerator;
            long rightPositionWeight = ((SpeedProcessor) this.config).oldRatePosition * denominator + denominator;
            long totalWeight = rightPositionWeight - leftPositionWeight;
            long div = denominator * ((SpeedProcessor) this.config).oldRatePosition;
            int value = (int) ((leftSample * totalWeight + rightSample * (rightPositionWeight - div - totalWeight)) / (rightPositionWeight - div));
            out[outputIndex] = (short) value;
        }
    }

    /**
     * Keeps the current smallest difference for the next isPreviousPeriodBetter comparison.
     */
    @Override
    public void saveMinDiff() {
        this.savedRemaining = this.remaining;
    }

    @Override
    public Object getInputSamples() {
        return (short[]) this.samplesPrimary;
    }

    @Override
    public Object getOutputSamples() {
        return (short[]) this.samplesSecondary;
    }

    @Override
    public Object getPitchSamples() {
        return (short[]) this.samplesTertiary;
    }

    /**
     * Grows the pitch array when pitchFrameCount plus newFrameCount frames would not fit.
     */
    @Override
    public void ensurePitchCapacity(int newFrameCount) {
        this.samplesTertiary = this.ensureCapacity((short[]) this.samplesTertiary, ((SpeedProcessor) this.config).pitchFrameCount, newFrameCount);
    }

    /**
     * Makes the first pending chunk current, with its full length remaining and the read position
     * at 0; an empty list throws IndexOutOfBoundsException here. The chunk is loaded even when the
     * reload callback is missing or the transfer is not ready. In those two cases only the sending
     * is skipped.
     */
    public void reloadBuffers() throws InterruptedException {
        String TAG = (String) this.samplesPrimary;
        ArrayList<byte[]> list = (ArrayList<byte[]>) this.samplesSecondary;
        byte[] current = list.get(0);
        this.config = current;
        this.remaining = current.length;
        this.offset = 0;

        SwitchCustomInterface cb = (SwitchCustomInterface) this.samplesTertiary;
        if (cb == null) {
            Log.i(TextUtils.isEmpty(TAG) ? "WriteDataBuffer" : TAG, "reload callback null!");
            return;
        }

        BlueManager blueManager = BlueManager.INSTANCE;
        boolean doNextFlag;

        // The ready flag is read while holding the BlueManager instance's monitor.
        synchronized (blueManager) {
            doNextFlag = BlueManager.readyForSendDfuData;
        }

        TransferService transferService = TransferService.instance;
        LogConfig.d("TransferService", "readyForDfu = " + doNextFlag);

        if (!doNextFlag) {
            LogConfig.d("TransferService", "not ready for dfu, ignore this time");
            return;
        }

        // The slice comes from the buffer held in TransferService.writeDataBuffer, which need not
        // be this object, and is passed to BlueManager.transferDfu.
        WriteDataBuffer pending = TransferService.writeDataBuffer;
        byte[] transferData;
        if (pending != null) {
            transferData = pending.getBuffer();
        } else {
            transferData = null;
        }

        if (transferData != null) {
            blueManager.transferDfu(transferData);
        }
    }

    /**
     * Drops all pending chunks, then takes and releases the lock with tryLock and unlock. If
     * another thread holds the lock, tryLock returns false and unlock throws
     * IllegalMonitorStateException, which is logged rather than thrown. Anything thrown while
     * locking or logging triggers an unlock attempt before it is rethrown.
     */
    public void releaseLock() {
        String defaultTag = "WriteDataBuffer";
        ReentrantLock releaseLock = (ReentrantLock) this.lock;
        String TAG = (String) this.samplesPrimary;
        ((ArrayList) this.samplesSecondary).clear();
        try{
            boolean locked = releaseLock.tryLock();
            Log.d(TextUtils.isEmpty(TAG) ? defaultTag : TAG, "release tryLock:" + locked);
        }catch(Throwable error){
            try {
                releaseLock.unlock();
            } catch (Exception unlockError) {
                Log.e(TextUtils.isEmpty(TAG) ? defaultTag : TAG, "release unlock exception:" + unlockError);
            }
            throw error;
        }

        try{
            releaseLock.unlock();
        }catch(Exception unlockError){
            Log.e(TextUtils.isEmpty(TAG) ? defaultTag : TAG, "release unlock exception:" + unlockError);
        }
    }

    /**
     * Returns the next slice of the current chunk, no longer than savedRemaining, and moves the
     * read position past it. E.g. a 500-byte chunk with a limit of 180 yields 180, 180 and 140
     * bytes, then empty arrays once nothing remains.
     */
    public byte[] getBuffer() {
        String TAG = (String) this.samplesPrimary;
        int N = this.remaining;
        int savedRemaining = this.savedRemaining;
        int minSize = Math.min(N, savedRemaining);

        Log.e(TextUtils.isEmpty(TAG) ? "WriteDataBuffer" : TAG, "getBuffer " + minSize + ";" + this.remaining + ";" + this.savedRemaining);

        byte[] b = new byte[minSize];
        byte[] src = (byte[]) this.config;
        System.arraycopy(src, this.offset, b, 0, minSize);

        this.remaining -= minSize;
        this.offset += minSize;

        Log.e(TextUtils.isEmpty(TAG) ? "WriteDataBuffer" : TAG, "getBuffer end:" + minSize);

        return b;
    }

    /**
     * Capacity is counted in frames, as length / channelCount. The same array comes back when
     * frameCount + newFrameCount fits. Otherwise the result is a copy that keeps the existing
     * samples and has room for 1.5 times the old capacity plus newFrameCount frames. E.g. 200
     * stereo samples hold 100 frames; 90 + 20 does not fit, so the copy has 2 * (150 + 20) = 340
     * samples.
     */
    public short[] ensureCapacity(short[] samples, int frameCount, int newFrameCount) {
        int length = samples.length;
        int channels = ((SpeedProcessor)this.config).channelCount;
        int capacity = length / channels;
        short[] result;
        if (frameCount + newFrameCount <= capacity) {
            result = samples;
        } else {
            result = Arrays.copyOf(samples, channels * (capacity * 3 / 2 + newFrameCount));
        }

        return result;
    }

    /**
     * Tries each period from minPeriod to maxPeriod inclusive. Each is scored by the summed
     * absolute difference between the first period samples from the start and the period samples
     * after them. Returns the period with the lowest difference per sample.
     */
    public int estimatePeriod(short[] buffer, int inputOffset, int minPeriod, int maxPeriod) {
        int start = inputOffset * ((SpeedProcessor)this.config).channelCount;
        int worstPeriod = 255;
        int minDiff = 1;
        int bestPeriod = 0;
        int maxDiff = 0;

        for(int period = minPeriod; period <= maxPeriod; ++period) {
            int diff = 0;

            for(int j = 0; j < period; ++j) {
                int delta = buffer[start + j];
                delta -= buffer[period + start + j];
                if (delta < 0) {
                    delta = -delta;
                }
                diff += delta;
            }

            // Compares diff / period with minDiff / bestPeriod by cross-multiplying instead of
            // dividing. bestPeriod starts at 0, so the first positive period always wins. E.g.
            // diff 50 at period 10 beats 48 at period 8 because 400 < 480.
            if (diff * bestPeriod < minDiff * period) {
                bestPeriod = period;
                minDiff = diff;
            }

            // Applies the same cross-multiplied test to find the highest difference per sample.
            // With maxDiff starting at 0, the first period with any difference replaces the
            // starting 255.
            if (diff * worstPeriod > maxDiff * period) {
                worstPeriod = period;
                maxDiff = diff;
            }
        }

        // Leaves the smallest and largest per-sample differences in remaining and offset for
        // isPreviousPeriodBetter.
        this.remaining = minDiff / bestPeriod;
        this.offset = maxDiff / worstPeriod;

        return bestPeriod;
    }
}
