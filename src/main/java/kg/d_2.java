package kg;

/** Hears a task's failure. */
public interface d_2 {
    void a(Exception error);
}
