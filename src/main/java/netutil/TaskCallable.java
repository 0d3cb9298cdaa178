/*
 * Callable whose kind decides the job and how task and listener are cast. Kind 0 treats task as a
 * Context and listener as a BizContext, and returns a cached device id, a fixed fallback, or an
 * empty string after logging a failure. Any other kind treats task as a ModelInput and listener as
 * a Request2, runs the request through the runner's delegate and returns the result list, with the
 * run placed between monitor.a() and monitor.close().
 */
package netutil;

import android.content.Context;

import app.util.AppHelper;

import com.google.android.gms.internal.mlkit_vision_common.ca_2;
import com.google.android.gms.internal.mlkit_vision_common.da;
import com.google.android.gms.internal.mlkit_vision_common.u9;
import com.google.android.gms.internal.mlkit_vision_common.v9_2;
import com.google.mlkit.common.MlKitException;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import biz.BizContext;
import detection.ModelInput;
import detector.ModelRunner;
import deviceinfo.DeviceIdInfo;
import protocol.Request2;
import textutil.StringUtils;
import utdid.UtdidCache;

public final class TaskCallable implements Callable {
    public final Object task;
    public final Object listener;
    public final int kind;

    public TaskCallable(Object obj, Object obj2, int i) {
        kind = i;
        task = obj;
        listener = obj2;
    }

    @Override
    public final Object call() throws MlKitException {
        switch (this.kind) {
            case 0:
                try {
                    Context context = (Context) this.task;
                    DeviceIdInfo info;
                    // The class lock makes the check and the load one step, so concurrent callers
                    // load at most once while the cache is empty; a load that returns null is
                    // stored and tried again on the next call.
                    synchronized (UtdidCache.class) {
                        info = UtdidCache.cached;
                        if (info == null && context != null) {
                            info = UtdidCache.load(context);
                            UtdidCache.cached = info;
                        }
                    }
                    String s;
                    if (info != null && !StringUtils.isEmpty((String) info.deviceId)) {
                        s = (String) info.deviceId;
                    } else {
                        // placeholder id when none is available
                        s = "ffffffffffffffffffffffff";
                    }
                    return s;
                } catch (Throwable th) {
                    AppHelper.logEvent((BizContext) this.listener, "third", "GetUtdidEx", th.getClass().getName());
                    return "";
                }
            default:
                ModelRunner runner = (ModelInput) this.task;
                Request2 request = (Request2) this.listener;
                HashMap map = v9_2.f;

                da.a();
                int i = ca_2.a;
                da.a();
                v9_2 monitor;
                String flagValue = "";
                boolean enabled = Boolean.parseBoolean(flagValue);
                if (!enabled) {
                    monitor = u9.g;
                } else {
                    map = v9_2.f;
                    v9_2 res;
                    String s;
                    s = "detectorTaskWithResource#run";
                    if (map.get(s) == null) {
                        s = "detectorTaskWithResource#run";
                        res = new v9_2(s);
                        map.put(s, res);
                    }
                    res = (v9_2) map.get("detectorTaskWithResource#run");
                    monitor = res;
                }

                monitor.a();
                List result;
                try {
                    result = runner.delegate.execute(request);
                } catch (Throwable th) {
                    try {
                        monitor.close();
                    } catch (Throwable closeError) {
                        // attach the close failure to the original error when supported
                        try {
                            Object[] args = {closeError};
                            Class[] types = {Throwable.class};
                            Throwable.class.getDeclaredMethod("addSuppressed", types).invoke(th, args);
                        } catch (Exception ignored) {
                        }
                    }
                    throw th;
                }
                // On success close runs only after execution, so every a() call is matched by a
                // close() on both paths.
                monitor.close();
                return result;
        }
    }
}
