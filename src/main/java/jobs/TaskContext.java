package jobs;

/** What a scheduled upload job is for: its backend name and priority. */
public class TaskContext {
    public final String backendName;
    public final int priority;

    public TaskContext(String backendName, int priority) {
        this.backendName = backendName;
        this.priority = priority;
    }
}
