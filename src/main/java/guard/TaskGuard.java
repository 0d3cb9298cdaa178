package guard;

/** Runs store work under the store's guard. */
public interface TaskGuard {
    void execute(Runnable work);
}
