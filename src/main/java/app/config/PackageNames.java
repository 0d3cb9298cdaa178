/*
 * Holds PackageAnchor's package name with a trailing dot, e.g. "pd.", computed once at class load.
 */
package app.config;

import pd.PackageAnchor;

public abstract class PackageNames {
  public static final String packagePrefix;

  static {
    String name = PackageAnchor.class.getName();
    packagePrefix = name.substring(0, name.lastIndexOf('.') + 1);
  }
}
