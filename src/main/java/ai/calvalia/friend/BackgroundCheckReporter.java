package ai.calvalia.friend;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class BackgroundCheckReporter {

    public final MainActivity activity;

    public BackgroundCheckReporter(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * Logs the result and posts it to mainHandler, so DispatchTask type 0 runs on that handler's
     * thread.
     */
    public final void reportBackgroundResult(boolean state) {
        Map result = MapsKt.mapOf(new Pair("state", state));
        io.reactivex.rxjava3.exceptions.AppLog.info("MainActivity", "后台运行检测结果: " + result);
        MainActivity mainActivity = this.activity;
        mainActivity.mainHandler.post(new DispatchTask(mainActivity, result, 0));
    }
}
