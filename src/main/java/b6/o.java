package b6;

import java.io.IOException;

/** An extractor: d sniffs the input, e its sniff failure, b starts it on an output. */
public interface o {
    boolean d(l_2 input) throws IOException;

    Object e();

    void b(androidx.media3.exoplayer.source.t0_2 output);
}
