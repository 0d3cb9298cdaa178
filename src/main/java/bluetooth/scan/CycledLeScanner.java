package bluetooth.scan;

/** A beacon scanner that scans in cycles: where its results go, and since when it scans in the background (0: foreground). */
public class CycledLeScanner {
    public final ReporterHolder reporterHolder = new ReporterHolder();
    public long backgroundSince;

    /** Holds the reporter that the scan results go to. */
    public static final class ReporterHolder {
        public Object reporter;
    }
}
