// Stand-in for the Alipay mobile security SDK (a vendor SDK that no registry serves): only the
// init-result callback type and the token result that the app's listener reads.
package com.alipay.apmobilesecuritysdk.face;

public class APSecuritySdk {
    public interface InitResultListener {
        void onResult(TokenResult result);
    }

    public static class TokenResult {
        public String apdidToken;
    }
}
