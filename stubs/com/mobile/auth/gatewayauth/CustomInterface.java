/* Stand-in for Aliyun's number-authentication SDK (not served by a registry): the click callback of a custom view on the login page. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
