// Stand-in for the Alipay SDK's pay result page (vendor SDK, not served): a plain activity that the
// app finishes when the result is in.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayResultActivity extends Activity {
}
