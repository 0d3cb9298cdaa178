package scheduling;

import com.google.android.datatransport.Priority;

import java.util.Map;

/** The upload scheduler's configuration: its clock and each priority's PriorityConfig. */
public final class SchedulerSettings {
    public final Object clock;
    public final Map<Priority, PriorityConfig> configs;

    public SchedulerSettings(Object clock, Map<Priority, PriorityConfig> configs) {
        this.clock = clock;
        this.configs = configs;
    }
}
