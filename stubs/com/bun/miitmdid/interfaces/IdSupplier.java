/* Stand-in for the MSA OAID SDK's id supplier interface (vendor SDK with native code). */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    String getOAID();

    boolean isSupportRequestOAIDPermission();
}
