package zc;

import java.nio.ByteBuffer;

/** Loads a GIF's frames from its decoder, which keeps the encoded bytes (rawData). */
public final class FrameSequenceLoader {
    public final Decoder decoder;

    public FrameSequenceLoader(ByteBuffer rawData) {
        this.decoder = new Decoder(rawData);
    }

    /** The GIF decoder's view of the encoded bytes. */
    public static final class Decoder {
        public final ByteBuffer rawData;

        Decoder(ByteBuffer rawData) {
            this.rawData = rawData;
        }
    }
}
