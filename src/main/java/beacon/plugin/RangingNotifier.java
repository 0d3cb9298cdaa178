package beacon.plugin;

/** Registered with the beacon manager: ranged beacons go to its channel's ranging sink. */
public class RangingNotifier {
    public final BeaconChannel channel;

    public RangingNotifier(BeaconChannel channel) {
        this.channel = channel;
    }
}
