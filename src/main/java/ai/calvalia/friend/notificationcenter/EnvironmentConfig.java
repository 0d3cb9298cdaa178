/*
 * Resolves the current environment name from MMKV storage, accepting only names from a fixed set
 * and falling back to "product" otherwise.
 */
package ai.calvalia.friend.notificationcenter;

import com.tencent.mmkv.MMKV;

import io.reactivex.rxjava3.exceptions.AppLog;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public abstract class EnvironmentConfig {
    /**
     * The accepted names. Any stored value outside this set leads to the "product" fallback.
     */
    public static final Set validEnvironments = SetsKt.setOf(new String[]{"localVerify", "test", "verify", "overseasTest", "overseasLocal", "demo", "preproduct", "product"});

    public static String getCurrentEnvironment() {
        String stored;
        try {
            // Uses the default MMKV instance. A read failure is logged and treated as if nothing
            // were stored.
            stored = MMKV.f().e("current_environment", (String) null);
        } catch (Exception e) {
            AppLog.warn("EnvironmentConfig", "read current_environment failed: " + e.getMessage(), e);
            stored = null;
        }
        if (CollectionsKt.contains((Iterable) validEnvironments, stored)) {
            // The null check only guards the return value. An accepted value is returned
            // unchanged.
            return stored == null ? "" : stored;
        }
        // Only a stored value that is not blank is reported as unknown. A missing value falls
        // back without a log.
        if (stored != null && !StringsKt.isBlank(stored)) {
            AppLog.warn("EnvironmentConfig", "unknown environment=" + stored + ", fallback to product");
        }
        return "product";
    }
}
