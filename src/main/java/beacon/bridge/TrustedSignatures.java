package beacon.bridge;

/**
 * The certificates that the signature check trusts, the store's first. None is built in (the
 * tree holds no certificate bytes), so no package passes the check.
 */
public final class TrustedSignatures {
    public static PackageSignature[] signatures = new PackageSignature[0];

    private TrustedSignatures() {
    }
}
