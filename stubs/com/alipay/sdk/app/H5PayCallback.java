// Stand-in for the Alipay SDK's H5PayCallback (com.alipay.sdk.app): told the end of an H5 payment.
package com.alipay.sdk.app;

import payresult.H5PayResult;

public interface H5PayCallback {
    void onPayResult(H5PayResult result);
}
