/*
 * Checks the device-id service proxy returned by Stub.asInterface against an in-process Binder
 * that answers as the remote service would.
 */
package deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Binder;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SamsungDeviceIdTest {
    private static final String DESCRIPTOR = "com.samsung.android.deviceidservice.IDeviceIdService";

    /** The device's id service as another process answers it: transaction 1 returns the id. */
    private static Binder service(String id, RuntimeException failure) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface fails unless the proxy wrote this descriptor first, so the
                // interface token is checked as well.
                data.enforceInterface(DESCRIPTOR);
                if (failure != null) {
                    // writeException puts the failure into the reply, and the proxy's
                    // readException rethrows it as the same exception type.
                    reply.writeException(failure);
                } else {
                    reply.writeNoException();
                    // Only transaction 1 yields the id; any other code gets a null string.
                    reply.writeString(code == 1 ? id : null);
                }
                return true;
            }
        };
    }

    @Test
    public void theProxyReadsTheIdAndRethrowsTheServiceFailure() throws Exception {
        assertEquals("samsung-id-1", Stub.asInterface(service("samsung-id-1", null)).getDeviceId());
        assertThrows(IllegalStateException.class,
                () -> Stub.asInterface(service(null, new IllegalStateException("no id"))).getDeviceId());
        // A null binder gives a null interface.
        assertNull(Stub.asInterface(null));
    }
}
