package biz;

import android.app.Activity;
import android.content.Context;

/** The context of one payment call: the activity, the url or order it pays, and the entry point's name. */
public class BizContext {
    public final Activity activity;
    public final String payload;
    public final String tag;
    /** The application context (null without an activity). */
    public final Context context;
    /** The payment's statistics. */
    public final app.measure.timeline.ErrorReporter reporter = new app.measure.timeline.ErrorReporter();

    public BizContext(Activity activity, String payload, String tag) {
        this.activity = activity;
        this.payload = payload;
        this.tag = tag;
        this.context = activity == null ? null : activity.getApplicationContext();
    }
}
