package beacon.plugin;

import logging.BeaconLog;

import org.altbeacon.beacon.Region;

/** Registered with the beacon manager: region entries and exits go to its channel's monitoring sink. */
public class MonitoringNotifier {
    public final BeaconChannel channel;

    public MonitoringNotifier(BeaconChannel channel) {
        this.channel = channel;
    }

    /** The state (1 inside, 0 outside) determined for the region. */
    public void a(int state, Region region) {
        BeaconLog.debug("MonitoringNotifier", "state " + state + " for region " + (region == null ? null : region.c));
    }
}
