package handlers;

/** A handler that runs posted work on its looper. */
public interface TaskHandler {
    boolean post(Runnable runnable);
}
