package app.audio2;

/** Takes raw audio chunks between start() and stop() and encodes them. */
public interface AudioEncodeSink {
    void start();

    void stop();

    void write(byte[] bytes);
}
