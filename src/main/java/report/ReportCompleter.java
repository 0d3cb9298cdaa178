package report;

/** Holds the callback that ends a report. */
public class ReportCompleter {
    public final Callback callback;

    public ReportCompleter(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void complete();
    }
}
