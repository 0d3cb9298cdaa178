/* Stand-in for the MSA OAID SDK's listener interface (vendor SDK with native code). */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
