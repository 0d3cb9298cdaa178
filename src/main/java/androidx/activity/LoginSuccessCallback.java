package androidx.activity;

/** An action run when a login succeeds. */
public interface LoginSuccessCallback {
    void invoke();
}
