/*
 * Handles clicks for three kinds of owner picked by mode: mode 0 closes a UnionPay wap activity,
 * mode 1 asks that activity for confirmation in a dialog, and any other mode treats the owner as
 * an e view that passes taps on its fields a and c to its bridge. Every click, whatever the mode,
 * ends with the Sensors Data click tracking call.
 */
package pay.webview;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.alipay.sdk.m.c0.d_2;
import com.alipay.sdk.m.c0.e;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.unionpay.UPPayWapActivity;

import ai.calvalia.friend.DispatchRunnable;
import app.bridge.ScriptBridge;

public final class ButtonClickListener implements View.OnClickListener {
   public final int mode;
   public final KeyEvent.Callback owner;

   public ButtonClickListener(KeyEvent.Callback owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            ((UPPayWapActivity) this.owner).finish();
            break;
         case 1: {
            UPPayWapActivity activity = (UPPayWapActivity) this.owner;
            // The dialog is stored in activity.c so that the negative button's DialogClickListener
            // in mode 1 can dismiss it, while the positive button's mode 0 calls the activity's a
            // with "cancel".
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage((String) com.unionpay.utils.d_2.a().a);
            builder.setTitle((String) com.unionpay.utils.d_2.a().d);
            builder.setPositiveButton((String) com.unionpay.utils.d_2.a().b, new DialogClickListener(activity, 0));
            builder.setNegativeButton((String) com.unionpay.utils.d_2.a().c, new DialogClickListener(activity, 1));
            activity.c = builder.create();
            activity.c.show();
            break;
         }
         default: {
            ScriptBridge bridge = ((e) this.owner).i;
            // A null bridge leaves the tap ignored; otherwise the view is disabled first and a
            // DispatchRunnable for it is posted 256 ms later.
            if (bridge != null) {
               view.setEnabled(false);
               e.k.postDelayed(new DispatchRunnable(view, 26), 256L);
               e payView = (e) this.owner;
               if (view == payView.a) {
                  d_2 h5PayController = (d_2) bridge;
                  synchronized (h5PayController) {
                     h5PayController.i();
                  }
               } else if (view == payView.c) {
                  // Reloading the page hides the refresh button, which PayWebViewClient shows
                  // again once the load finishes or fails.
                  synchronized ((d_2) bridge) {
                     payView.getWebView().reload();
                     payView.getRefreshButton().setVisibility(View.INVISIBLE);
                  }
               }
            }
            break;
         }
      }

      SensorsDataAutoTrackHelper.trackViewOnClick(view);
   }
}
