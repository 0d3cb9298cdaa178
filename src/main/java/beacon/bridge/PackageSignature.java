package beacon.bridge;

import java.util.Arrays;

/** A signing certificate, equal to another with the same bytes. */
public abstract class PackageSignature {
    public abstract byte[] bytes();

    @Override
    public boolean equals(Object other) {
        return other instanceof PackageSignature && Arrays.equals(bytes(), ((PackageSignature) other).bytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes());
    }
}
