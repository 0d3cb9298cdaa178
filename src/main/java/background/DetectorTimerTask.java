package background;

import app.background.BackgroundRunDetector;

import java.util.TimerTask;

/**
 * The minute tick of the background-run check while the screen is locked: each run that the
 * system lets through adds one to BackgroundRunDetector.beatCount.
 */
public final class DetectorTimerTask extends TimerTask {
    public final int kind;

    public DetectorTimerTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        int count = BackgroundRunDetector.beatCount;
        io.reactivex.rxjava3.exceptions.AppLog.info("BackgroundRunDetector", "onKeyguardLocked, beatCount=" + count);
        BackgroundRunDetector.beatCount = count + 1;
    }
}
