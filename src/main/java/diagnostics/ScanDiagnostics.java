package diagnostics;

/** The beacon scanner's diagnostics record, one per process. */
public final class ScanDiagnostics {
    private static ScanDiagnostics instance;

    private ScanDiagnostics() {
    }

    public static synchronized ScanDiagnostics getInstance() {
        if (instance == null) {
            instance = new ScanDiagnostics();
        }
        return instance;
    }
}
