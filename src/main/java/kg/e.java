package kg;

/** Hears a task's result. */
public interface e {
    void c(Object result);
}
