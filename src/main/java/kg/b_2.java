package kg;

/** Hears that a task was canceled. */
public interface b_2 {
    void b();
}
