package biz;

import android.app.Activity;

/** The context of one payment call: the activity, the url or order it pays, and the entry point's name. */
public class BizContext {
    public final Activity activity;
    public final String payload;
    public final String tag;

    public BizContext(Activity activity, String payload, String tag) {
        this.activity = activity;
        this.payload = payload;
        this.tag = tag;
    }
}
