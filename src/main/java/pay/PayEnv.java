/*
 * Fixes the payment environment to ONLINE, so isSandbox returns false while ENV stays as it is.
 */
package pay;

import com.alipay.sdk.app.EnvUtils$EnvEnum;

public abstract class PayEnv {
    public static final EnvUtils$EnvEnum ENV = EnvUtils$EnvEnum.ONLINE;

    public static boolean isSandbox() {
        EnvUtils$EnvEnum env = ENV;
        return (env == EnvUtils$EnvEnum.PRE_SANDBOX || env == EnvUtils$EnvEnum.SANDBOX);
    }

}
