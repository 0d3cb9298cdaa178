package pd;

/** Names the package that PackageNames.packagePrefix is taken from. */
public final class PackageAnchor {
}
