/*
 * Handles dialog button presses by mode: mode 0 tells a UnionPay wap activity to cancel, mode 1
 * dismisses the dialog that activity holds in c, and any other mode refuses an SSL error through a
 * DispatchTask owner. Each press is then reported to Sensors Data dialog tracking.
 */
package pay.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.alipay.sdk.m.c0.d_2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.unionpay.UPPayWapActivity;

import app.measure.timeline.DispatchTask;
import app.util.AppHelper;
import app.util.SessionUtil;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int mode;
   public final Object owner;

   public DialogClickListener(Object owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      switch (this.mode) {
         case 0:
            ((UPPayWapActivity) this.owner).a("cancel", (String) null);
            break;
         case 1:
            ((UPPayWapActivity) this.owner).c.dismiss();
            break;
         default:
            ((SslErrorHandler) ((DispatchTask) this.owner).payload).cancel();
            AppHelper.logEvent(((d_2) ((DispatchTask) this.owner).owner).g, "net", "SSLDenied", "2");
            SessionUtil.sessionId = SessionUtil.newSessionId();
            ((Activity) ((DispatchTask) this.owner).target).finish();
            break;
      }

      SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
   }
}
