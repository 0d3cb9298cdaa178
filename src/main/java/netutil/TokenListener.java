/*
 * Callback that passes a security SDK token to a waiting thread through a shared one-element array
 * and a condition variable.
 */
package netutil;

import android.os.ConditionVariable;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public final class TokenListener implements APSecuritySdk.InitResultListener {
    public final String[] tokenHolder;
    public final ConditionVariable latch;

    public TokenListener(String[] tokens, ConditionVariable cond) {
        this.tokenHolder = tokens;
        this.latch = cond;
    }

    @Override
    public final void onResult(APSecuritySdk.TokenResult res) {
        if (res != null) {
            String token = res.apdidToken;
            tokenHolder[0] = token;
        }
        // Opened even for a null result, so the waiter is released and reads whatever
        // tokenHolder[0] already held.
        latch.open();
    }
}
