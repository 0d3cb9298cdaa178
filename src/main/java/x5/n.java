package x5;

import java.io.IOException;

/** Throws the error that stopped loading, if there is one. */
public interface n {
    void a() throws IOException;
}
