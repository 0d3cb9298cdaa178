package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import biz.BizContext;

/** The pay page's url helpers. */
public final class UrlHelper {
    private UrlHelper() {
    }

    /** The url as the pay statistics log it: without its query. */
    public static String describeUrl(String url) {
        if (url == null) {
            return "";
        }
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    /**
     * Opens a url of the wallet's own schemes (alipays://, alipay://) in the wallet app; whether the
     * url was one (a missing wallet is recorded in the payment's statistics).
     */
    public static boolean handleUrl(Activity activity, String url, BizContext bizContext) {
        if (!url.startsWith("alipays://") && !url.startsWith("alipay://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            if (bizContext != null) {
                bizContext.reporter.report("biz", "StartWalletEx", e.toString());
            }
        }
        return true;
    }
}
