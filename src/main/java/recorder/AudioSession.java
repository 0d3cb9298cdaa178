/*
 * Holds one recording's config, encoder factory and callbacks, plus the flags and semaphore shared
 * by the recording work and the control calls. recording starts true and stop clears it. stop also
 * adds a permit to pauseLock so a thread waiting to acquire it is let through. onStarted reports
 * RECORD to the state listener. release stops and frees the capture's AudioRecord, stops the
 * encoder sink, and reports STOP.
 */
package recorder;

import android.media.MediaFormat;
import android.util.Pair;

import app.audio2.AudioEncodeSink;
import capture.AudioCapture;
import com.llfbandit.record.record.RecordState;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One recording: the encoder factory and config it records with, its capture while it runs, the
 * pause request and lock, and the callbacks that hear its state and errors.
 */
public class AudioSession {
    public interface EncoderFactory {
        Pair<AudioEncodeSink, MediaFormat> create(Object config, AudioSession session);
    }

    public interface StateListener {
        void onStateChanged(RecordState state);
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    /**
     * Exposes the state listener directly but the error listener only through onError.
     */
    public static final class Callbacks {
        public final StateListener stateListener;
        private final ErrorListener errors;

        public Callbacks(StateListener stateListener, ErrorListener errors) {
            this.stateListener = stateListener;
            this.errors = errors;
        }

        public void onError(Exception e) {
            errors.onError(e);
        }
    }

    /** Where a byte-stream recording's frames go: pipeline.output, the record plugin's audio data stream. */
    public static final class Pipeline {
        public streams.AudioDataStreamHandler output;
    }

    public final Pipeline pipeline = new Pipeline();
    public final Object config;
    public final Callbacks callbacks;
    private final EncoderFactory factory;
    /**
     * isRecording is true from construction until stop is called; nothing here sets it back to
     * true.
     */
    private final AtomicBoolean recording = new AtomicBoolean(true);
    public final AtomicBoolean paused = new AtomicBoolean(false);
    /**
     * Starts with no permits, so acquire blocks until some release, such as the one in stop.
     */
    public final Semaphore pauseLock = new Semaphore(0);
    public Object pauseRequest;
    public AudioCapture activeCapture;

    public AudioSession(Object config, EncoderFactory factory, Callbacks callbacks) {
        this.config = config;
        this.factory = factory;
        this.callbacks = callbacks;
    }

    public EncoderFactory encoderFactory() {
        return factory;
    }

    public boolean isRecording() {
        return recording.get();
    }

    public void onStarted() {
        callbacks.stateListener.onStateChanged(RecordState.RECORD);
    }

    public void stop() {
        recording.set(false);
        pauseLock.release();
    }

    /**
     * Skips a null capture or a null sink, but reports STOP even when both are null. Recording is
     * stopped before the AudioRecord is released.
     */
    public void release(AudioCapture capture, AudioEncodeSink sink) {
        if (capture != null) {
            capture.audioRecord.stop();
            capture.audioRecord.release();
        }
        if (sink != null) {
            sink.stop();
        }
        callbacks.stateListener.onStateChanged(RecordState.STOP);
    }
}
