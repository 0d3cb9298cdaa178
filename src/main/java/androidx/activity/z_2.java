package androidx.activity;

/** A back-press callback: handles presses while enabled. */
public abstract class z_2 {
    private boolean enabled;

    public z_2(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void handleOnBackPressed();

    public void handleOnBackCancelled() {
    }
}
