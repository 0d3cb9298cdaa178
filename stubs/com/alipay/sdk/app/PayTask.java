// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). The served SDK talks to Alipay's
// servers, which no run may reach, so this one pays nothing: every H5 payment ends as cancelled
// by the user (result code 6001).
package com.alipay.sdk.app;

import android.app.Activity;
import biz.BizContext;
import payresult.H5PayResult;

public class PayTask {
    public static final String CANCELLED = "6001";
    public final Activity a;

    public PayTask(Activity activity) {
        this.a = activity;
    }

    public static Activity a(PayTask task) {
        return task.a;
    }

    public synchronized H5PayResult h5Pay(BizContext biz, String url, boolean showLoading) {
        H5PayResult result = new H5PayResult();
        result.resultCode = CANCELLED;
        result.returnUrl = "";
        return result;
    }

    /** Hides the loading view that h5Pay shows; this stand-in shows none. */
    public void dismissLoading() {
    }

    /** Pays the order in url within the context: this stand-in pays nothing (the user cancels). */
    public static String a(PayTask task, pay.PayContext context, String url) {
        return CANCELLED;
    }
}
