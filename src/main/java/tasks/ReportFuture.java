package tasks;

import app.task.Task;

/** A task whose result is a finished report; CompletableTask is the one the app completes. */
public abstract class ReportFuture extends Task {
}
