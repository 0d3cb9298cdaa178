package scheme;

import android.app.Activity;
import biz.BizContext;

/** Opens a scheme link: from activity when there is one, else from the session's context; result tells how it went. */
public class SchemeLauncher {
    public final Activity activity;
    public final BizContext session;
    public volatile String result;

    public SchemeLauncher(Activity activity, BizContext session) {
        this.activity = activity;
        this.session = session;
    }

}
