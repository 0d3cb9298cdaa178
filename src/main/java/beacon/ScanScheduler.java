package beacon;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import org.altbeacon.beacon.service.ScanJob;
import org.altbeacon.beacon.service.ScanState;

/** Schedules the beacon scan job's next run with the system's JobScheduler. */
public final class ScanScheduler {
    private static final ScanScheduler INSTANCE = new ScanScheduler();
    public static final int JOB_ID = 2_000_001;

    private ScanScheduler() {
    }

    public static ScanScheduler getInstance() {
        return INSTANCE;
    }

    /** The next run of job's class, at once when backgroundWakeup, else after the state's scan period. */
    public void schedule(ScanJob job, ScanState state, boolean backgroundWakeup) {
        JobScheduler scheduler = (JobScheduler) job.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo info = new JobInfo.Builder(JOB_ID, new ComponentName(job, job.getClass()))
                .setMinimumLatency(backgroundWakeup ? 0L : state.b())
                .setOverrideDeadline((backgroundWakeup ? 0L : state.b()) + 1000L)
                .build();
        scheduler.schedule(info);
    }
}
