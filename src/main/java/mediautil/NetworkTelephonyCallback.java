package mediautil;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

/** On Android 12 and later, tells LTE from 5G (non-standalone) by the display info: 10 is 5G, else 5. */
public final class NetworkTelephonyCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    private final NetworkTypeObserver observer;

    public NetworkTelephonyCallback(NetworkTypeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onDisplayInfoChanged(TelephonyDisplayInfo info) {
        int override = info.getOverrideNetworkType();
        boolean nr = override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
                || override == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_ADVANCED;
        observer.updateNetworkType(nr ? 10 : 5);
    }
}
