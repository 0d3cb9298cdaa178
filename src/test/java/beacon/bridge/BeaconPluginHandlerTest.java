/*
 * Drives BeaconPluginHandler with hand-built intents whose extras hold a "rangingData" or
 * "monitoringData" bundle, and checks the maps that reach Dart. Each test registers a
 * RangingNotifier or MonitoringNotifier built on a BeaconChannel whose sink records every success
 * payload. The @After step empties the collections the notifiers were added to, so nothing
 * registered in one test lingers into the next. The last test checks matchSignature and
 * isTrustedPackage on a package with one or two certificates and on a null package.
 */
package beacon.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import beacon.plugin.BeaconChannel;
import beacon.plugin.MonitoringNotifier;
import beacon.plugin.RangingNotifier;
import io.flutter.plugin.common.EventChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Region;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The beacon service's intents reaching the plugin's Dart sinks, and the package signature trust. */
@RunWith(RobolectricTestRunner.class)
public class BeaconPluginHandlerTest {
    private static final String UUID = "2f234454-cf6d-4a0f-adf2-f4911ba9ffa6";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    private final BeaconChannel channel = new BeaconChannel();
    /**
     * Keeps only success payloads, in arrival order; errors and end of stream are dropped, so
     * events holds exactly what reached the Dart side.
     */
    private final EventChannel.EventSink sink = new EventChannel.EventSink() {
        @Override public void success(Object event) { events.add(event); }
        @Override public void error(String code, String message, Object details) { }
        @Override public void endOfStream() { }
    };

    @After
    public void unregister() {
        // Both collections are emptied after every test, because the tests add notifiers to them
        // on each run.
        org.altbeacon.beacon.e.g(context).d.clear();
        org.altbeacon.beacon.e.g(context).e_3.clear();
    }

    /**
     * Each call builds a new Region from a parcel holding an identifier string followed by a list
     * of three identifier strings. The store lookup in the monitoring test relies on such a fresh
     * Region being equal to the delivered one.
     */
    private static Region region() {
        Parcel parcel = Parcel.obtain();
        parcel.writeString("office");
        parcel.writeStringList(List.of(UUID, "1", "2"));
        // Rewinds the parcel so the Region constructor reads from the first written value instead
        // of the end.
        parcel.setDataPosition(0);
        return new Region(parcel);
    }

    /**
     * Puts data under key in the intent extras, which is where handleBeaconIntent looks for it. It
     * then runs the main looper until idle, so work posted there has finished before the caller
     * asserts.
     */
    private void deliver(String key, Bundle data) {
        Bundle extras = new Bundle();
        extras.putBundle(key, data);
        BeaconPluginHandler.handleBeaconIntent(context, new Intent().putExtras(extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rangedBeaconsReachTheRangingSink() {
        channel.rangingSink = sink;
        org.altbeacon.beacon.e.g(context).d.add(new RangingNotifier(channel));
        Bundle data = new Bundle();
        data.putSerializable("region", region());
        data.putSerializable("beacons", new ArrayList<>(List.of(new Beacon(List.of(UUID, "1", "7"), -59, -65, "AA:BB:CC:DD:EE:FF", 0))));
        deliver("rangingData", data);
        Map<String, Object> result = (Map<String, Object>) events.get(0);
        // The region's major and minor come back as the integers 1 and 2, parsed from its
        // identifier strings, while its UUID keeps the case it was written in.
        assertEquals(Map.of("identifier", "office", "proximityUUID", UUID, "major", 1, "minor", 2), result.get("region"));
        Map<String, Object> beacon = ((List<Map<String, Object>>) result.get("beacons")).get(0);
        // The beacon's UUID, unlike the region's, is upper-cased.
        assertEquals(UUID.toUpperCase(), beacon.get("proximityUUID"));
        assertEquals(7, beacon.get("minor"));
        assertEquals(-65, beacon.get("rssi"));
        // Accuracy is delivered as text with two decimals, not as a number.
        assertEquals("2.00", beacon.get("accuracy"));
        assertEquals("AA:BB:CC:DD:EE:FF", beacon.get("macAddress"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void enteringAndLeavingARegionReachTheMonitoringSink() {
        channel.monitoringSink = sink;
        org.altbeacon.beacon.e.g(context).e_3.add(new MonitoringNotifier(channel));
        // Delivers inside=true and then inside=false, which arrive in that order as didEnterRegion
        // and didExitRegion.
        for (boolean inside : new boolean[] {true, false}) {
            Bundle data = new Bundle();
            data.putSerializable("region", region());
            data.putBoolean("inside", inside);
            deliver("monitoringData", data);
        }
        assertEquals(2, events.size());
        assertEquals("didEnterRegion", ((Map<String, Object>) events.get(0)).get("event"));
        assertEquals("didExitRegion", ((Map<String, Object>) events.get(1)).get("event"));
        assertEquals("office", ((Map<String, Object>) ((Map<String, Object>) events.get(1)).get("region")).get("identifier"));
        // The stored state for the region, looked up with a new but equal Region, reflects the
        // exit event, which was delivered last.
        assertFalse(app.measure.timeline.MonitoringStore.from(context).states().get(region()).a);
        // An intent without either bundle reaches no sink.
        BeaconPluginHandler.handleBeaconIntent(context, new Intent());
        assertEquals(2, events.size());
    }

    @Test
    public void packageSignatureMatchesOnlyAKnownSingleCertificate() {
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.other";
        pkg.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        PackageSignature known = new SignatureBytes(new byte[] {1, 2, 3});
        // The result is the very candidate whose bytes equal the package's single certificate, so
        // assertSame holds. When no candidate matches, null is returned.
        assertSame(known, BeaconPluginHandler.matchSignature(pkg, new SignatureBytes(new byte[] {9}), known));
        assertNull(BeaconPluginHandler.matchSignature(pkg, new SignatureBytes(new byte[] {9})));
        // Two certificates, or none: never a match.
        pkg.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3}), new Signature(new byte[] {4})};
        assertNull(BeaconPluginHandler.matchSignature(pkg, known));
        // The built-in trust list holds no certificate: no package is trusted.
        pkg.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        assertFalse(BeaconPluginHandler.isTrustedPackage(pkg));
        assertFalse(BeaconPluginHandler.isTrustedPackage(null));
    }
}
