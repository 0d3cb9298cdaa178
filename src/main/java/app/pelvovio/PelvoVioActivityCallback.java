package app.pelvovio;

import android.os.IInterface;

/**
 * Binder interface of the trusted web activity callback.
 */
public interface PelvoVioActivityCallback extends IInterface {
  /**
   * Replacing '$' with '.' yields the dotted interface name used as the Binder descriptor.
   */
  String DESCRIPTOR = "android$support$customtabs$trusted$IPelvoVioActivityCallback".replace('$', '.');
}
