package taskimpl;

/** A task's state; snapshot() is what its listeners receive. */
public interface TaskState {
    Object snapshot();
}
