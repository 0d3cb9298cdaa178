package buffer;

/** A log frame being read: data, its full length and how much of it is filled (offset). */
public class TlvBuffer {
    public byte[] data;
    public int length;
    public int offset;
}
