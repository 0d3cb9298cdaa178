package app.measure.timeline;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The beacon decoder's owner: the parsers tried on each packet, and the beacons they found. */
public class ErrorReporter {
    public final Set<BeaconParser> beaconParsers = new LinkedHashSet<>();
    public final List<Beacon> detected = new ArrayList<>();

    public static void onBeaconDetected(ErrorReporter reporter, Beacon beacon) {
        synchronized (reporter.detected) {
            reporter.detected.add(beacon);
        }
    }
}
