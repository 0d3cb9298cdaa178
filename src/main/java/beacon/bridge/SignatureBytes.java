package beacon.bridge;

/** A signing certificate read from a package. */
public final class SignatureBytes extends PackageSignature {
    private final byte[] bytes;

    public SignatureBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte[] bytes() {
        return bytes;
    }
}
