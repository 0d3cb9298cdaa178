package report;

/** Listens for a report's end (type only). */
public interface ReportListener {
}
