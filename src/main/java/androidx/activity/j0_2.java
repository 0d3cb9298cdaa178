package androidx.activity;

/** An action run when a login succeeds. */
public interface j0_2 {
    void invoke();
}
