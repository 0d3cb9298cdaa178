package app.background;

/** Told the outcome of a background-run check: true when the app kept running while locked. */
public interface BackgroundRunListener {
    void onResult(boolean canRun);
}
