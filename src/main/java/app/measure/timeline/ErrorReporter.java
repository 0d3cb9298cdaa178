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

    /** The payment statistics: one line per event or error. */
    public final List<String> records = new ArrayList<>();

    public void record(String category, String message) {
        synchronized (records) {
            records.add(category + "," + message);
        }
    }

    public void report(String category, String code, String detail) {
        synchronized (records) {
            records.add(category + "," + code + "," + detail);
        }
    }

    /** The key under which a statistic of this payment is kept. */
    public String prefixed(String key) {
        return "statistic_" + key;
    }

    /** All records, one a line. */
    public String format() {
        synchronized (records) {
            return String.join("\n", records);
        }
    }

    public static String toText(Throwable throwable) {
        java.io.StringWriter writer = new java.io.StringWriter();
        throwable.printStackTrace(new java.io.PrintWriter(writer));
        return writer.toString();
    }
}
