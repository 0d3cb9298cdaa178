// Stand-in for the UnionPay SDK's UPPayWapActivity (its WAP pay page), which no registry serves.
// Nothing here calls its members yet; it only gives the app's pay/webview helpers their owner type.
package com.unionpay;

import android.app.Activity;

public class UPPayWapActivity extends Activity {
}
