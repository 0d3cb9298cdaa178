/*
 * Runs one H5 payment for a URL and hands the result to a callback. run builds a BizContext from
 * the task's activity and the URL, then calls h5Pay with the intercept flag. It logs the result
 * code and delivers the result on whatever thread runs it.
 */
package pay;

import android.app.Activity;

import androidx.camera.core.impl.utils.t_2;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

public final class PayInterceptorTask implements Runnable {
    public final PayTask payTask;
    public final String url;
    public final boolean interceptFlag;
    public final H5PayCallback callback;

    public PayInterceptorTask(PayTask payTask, String url, boolean interceptFlag, H5PayCallback callback) {
        this.payTask = payTask;
        this.url = url;
        this.interceptFlag = interceptFlag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PayTask task = this.payTask;
        Activity activity = PayTask.a(task);
        biz.BizContext biz = new biz.BizContext(activity, this.url, "payInterceptorWithUrl");
        // The callback is not invoked until h5Pay has returned a result.
        payresult.H5PayResult result = task.h5Pay(biz, this.url, this.interceptFlag);
        t_2.a("mspl", "inc finished: " + result.resultCode);
        // Called directly on the thread executing run, not posted elsewhere.
        this.callback.onPayResult(result);
    }
}
