package app.dispatch;

import com.bes.sdk.utils.OTAStatus;

/**
 * Switch map from the SDK's {@link OTAStatus} constants to case numbers.
 */
public abstract class OtaStatusMap {
    public static final int[] $SwitchMap$com$bes$sdk$utils$OTAStatus;

    static {
        // The map is indexed by ordinal. Statuses left unmapped stay 0, which matches no case.
        // Each constant has its own try, so one missing constant leaves the others mapped.
        int[] map = new int[OTAStatus.values().length];
        try {
            map[OTAStatus.STATUS_STARTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant missing in this SDK version
        }
        try {
            map[OTAStatus.STATUS_UPDATING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
            // constant missing in this SDK version
        }
        try {
            map[OTAStatus.STATUS_SUCCEED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
            // constant missing in this SDK version
        }
        try {
            map[OTAStatus.STATUS_FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
            // constant missing in this SDK version
        }
        try {
            map[OTAStatus.STATUS_CANCELED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
            // constant missing in this SDK version
        }
        $SwitchMap$com$bes$sdk$utils$OTAStatus = map;
    }
}
