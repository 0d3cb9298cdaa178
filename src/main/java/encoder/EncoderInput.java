package encoder;

/** One chunk waiting for the encoder: its bytes and presentation time. */
public final class EncoderInput {
    public final byte[] data;
    public final long presentationTimeUs;

    public EncoderInput(byte[] data, long presentationTimeUs) {
        this.data = data;
        this.presentationTimeUs = presentationTimeUs;
    }
}
