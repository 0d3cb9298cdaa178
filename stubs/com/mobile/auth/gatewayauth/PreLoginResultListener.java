// Stand-in for the one-click phone login SDK's pre-login callback (a sign-in service, not rebuilt).
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String error);
}
