// Stand-in for the ByteRTC SDK's AudioFrame: PCM bytes with their layout.
package com.ss.bytertc.engine.utils;

public class AudioFrame {
    public final byte[] buffer;
    public final int samples;
    public final int sampleRate;
    public final int channel;

    public AudioFrame(byte[] buffer, int samples, int sampleRate, int channel) {
        this.buffer = buffer;
        this.samples = samples;
        this.sampleRate = sampleRate;
        this.channel = channel;
    }
}
