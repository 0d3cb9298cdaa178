package androidx.media3.common;

import androidx.annotation.Nullable;

import java.io.IOException;

/** A malformed message or manifest: b(message, cause) makes one. */
public class ParserException extends IOException {
    public ParserException(String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public static ParserException b(String message, @Nullable Throwable cause) {
        return new ParserException(message, cause);
    }
}
