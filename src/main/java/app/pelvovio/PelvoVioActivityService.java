package app.pelvovio;

import android.os.IInterface;

/**
 * Binder interface of the trusted web activity service.
 */
public interface PelvoVioActivityService extends IInterface {

  /**
   * Replacing '$' with '.' yields the dotted interface name used as the Binder descriptor.
   */
  String DESCRIPTOR = "android$support$customtabs$trusted$IPelvoVioActivityService".replace('$', '.');
}
