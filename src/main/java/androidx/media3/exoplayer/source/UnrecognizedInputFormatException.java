package androidx.media3.exoplayer.source;

import java.util.List;

/** No extractor could read the stream; a holds the sniff failures. */
public class UnrecognizedInputFormatException extends java.io.IOException {
    public final List a;

    public UnrecognizedInputFormatException(String message, List sniffFailures) {
        super(message);
        this.a = sniffFailures;
    }
}
