package androidx.compose.foundation.lazy.grid;

/** A byte array pool: a gives an array of at least a size, b takes it back. */
public class l_2 {
    public byte[] a(int size) {
        return new byte[size];
    }

    public void b(byte[] array) {
    }
}
