/*
 * Pairs a UnionPay wap activity with an integer kind, both fixed at construction.
 */
package pay.webview;

import com.unionpay.UPPayWapActivity;

public final class ActivityHolder {
   public final int kind;
   public final UPPayWapActivity activity;

   public ActivityHolder(UPPayWapActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }
}
