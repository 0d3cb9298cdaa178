package options;

/** Options for decoding an image; allowHardware picks the hardware allocator. */
public final class DecodeOptions {
    public final boolean allowHardware;

    public DecodeOptions(boolean allowHardware) {
        this.allowHardware = allowHardware;
    }
}
