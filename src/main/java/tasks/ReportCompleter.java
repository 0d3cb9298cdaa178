package tasks;

import app.task.TaskCompletionSource;

/** Completes a report's task once its upload has ended. */
public final class ReportCompleter extends TaskCompletionSource {
}
