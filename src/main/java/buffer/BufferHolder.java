package buffer;

import java.io.ByteArrayOutputStream;

/** Holds a byte stream; AiManager (kind 18) collects the dialogue's audio in it. */
public final class BufferHolder {
    public final int kind;
    public final Object value = new ByteArrayOutputStream();

    public BufferHolder(int kind) {
        this.kind = kind;
    }
}
