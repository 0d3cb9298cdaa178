package app.measure.timeline;

import android.content.Context;

import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.Callback;
import org.altbeacon.beacon.service.RegionMonitoringState;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The monitoring state of each region the app watches, one store per process. */
public final class MonitoringStore {
    private static MonitoringStore instance;
    private final Map<Region, RegionMonitoringState> states = new ConcurrentHashMap<>();

    private MonitoringStore() {
    }

    public static synchronized MonitoringStore from(Context context) {
        if (instance == null) {
            instance = new MonitoringStore();
        }
        return instance;
    }

    public Map<Region, RegionMonitoringState> states() {
        return states;
    }

    /** A fresh state (outside) for the region, kept and returned. */
    public RegionMonitoringState createState(Region region, Callback callback) {
        RegionMonitoringState state = new RegionMonitoringState(callback);
        states.put(region, state);
        return state;
    }
}
