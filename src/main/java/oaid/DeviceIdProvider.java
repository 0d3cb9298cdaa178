package oaid;

import android.content.Context;

/** A vendor's device-id source: the id, or null when the vendor service is absent or fails. */
public interface DeviceIdProvider {
    String getId(Context context);
}
