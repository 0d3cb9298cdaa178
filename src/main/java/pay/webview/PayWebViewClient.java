/*
 * Routes WebView page events either to a UnionPay WebViewJavascriptBridge (mode 0) or to the d_2
 * object in field h of an e owner (other modes). On the e path each callback takes that object's
 * lock, logs a timestamped event against its g context and may call j(), and the refresh button is
 * shown after errors and finished loads. Only mode 1 gets this path in every callback:
 * onPageStarted, onReceivedError, onReceivedSslError and shouldInterceptRequest defer to
 * WebViewClient for any other mode, while onPageFinished and shouldOverrideUrlLoading use it for
 * every nonzero mode.
 */
package pay.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.camera.core.impl.utils.t_2;

import com.alipay.sdk.m.c0.d_2;
import com.alipay.sdk.m.c0.e;
import com.unionpay.WebViewJavascriptBridge;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;

import biz.BizContext;
import cache.LocalResourceCache;
import app.localweb.LocalResourceCacheHolder;
import app.measure.timeline.DispatchTask;
import app.measure.timeline.ErrorReporter;
import app.util.AppHelper;
import app.util.UrlHelper;

public final class PayWebViewClient extends WebViewClient {
   public final int mode;
   public final Object owner;

   public PayWebViewClient(Object owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   private final void onPageUrl(WebView view, String page) {
   }

   @Override
   public final void onPageFinished(WebView webView, String url) {
      // Mode 0 returns at once without calling super.
      switch (this.mode) {
         case 0:
            return;
         default: {
            e payView = (e) this.owner;
            d_2 h5PayController = (d_2) payView.h;
            synchronized (h5PayController) {
               // Logs "h5ldd" with the elapsed realtime and the described url joined by "|", calls
               // j(), then shows the refresh button that the reload path in ButtonClickListener
               // hides again.
               AppHelper.logEventWithDetail(h5PayController.g, "biz", "h5ldd", SystemClock.elapsedRealtime() + "|" + UrlHelper.describeUrl(url));
               h5PayController.j();
               payView.getRefreshButton().setVisibility(View.VISIBLE);
            }
            return;
         }
      }
   }

   @Override
   public void onPageStarted(WebView view, String s, Bitmap bitmap) {
      switch (this.mode) {
         case 1: {
            d_2 h5PayController = (d_2) ((e) this.owner).h;
            synchronized (h5PayController) {
               AppHelper.logEventWithDetail(h5PayController.g, "biz", "h5ld", SystemClock.elapsedRealtime() + "|" + UrlHelper.describeUrl(s));
               // The "h5ld" event is logged for every url, but j() is skipped for empty urls and
               // for urls ending in ".apk".
               if (!TextUtils.isEmpty(s) && !s.endsWith(".apk")) {
                  h5PayController.j();
               }
            }

            super.onPageStarted(view, s, bitmap);
            break;
         }
         default:
            super.onPageStarted(view, s, bitmap);
      }
   }

   @Override
   public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
      switch (this.mode) {
         case 1: {
            e payView = (e) this.owner;
            d_2 h5PayController = (d_2) payView.h;
            synchronized (h5PayController) {
               // Field h of the controller is set to true under its lock before the error is
               // logged with its code and failing url, and the refresh button is then made
               // visible.
               h5PayController.h = true;
               AppHelper.logEvent(h5PayController.g, "net", "webError", "onReceivedError:" + errorCode + "|" + failingUrl);
               payView.getRefreshButton().setVisibility(View.VISIBLE);
            }

            super.onReceivedError(webView, errorCode, description, failingUrl);
            break;
         }
         default:
            super.onReceivedError(webView, errorCode, description, failingUrl);
      }
   }

   @Override
   public void onReceivedSslError(WebView webview, SslErrorHandler sslErrorHandler, SslError sslError) {
      switch (this.mode) {
         case 1: {
            d_2 h5PayController = (d_2) ((e) this.owner).h;
            synchronized (h5PayController) {
               // In mode 1 neither super nor the handler is called here; the handler goes to a
               // DispatchTask with code 11 run on the activity's UI thread, and when the activity
               // is null nothing is logged or posted.
               Activity activity = h5PayController.a;
               if (activity != null) {
                  AppHelper.logEvent(h5PayController.g, "net", "SSLError", "2-" + sslError);
                  activity.runOnUiThread(new DispatchTask(h5PayController, activity, sslErrorHandler, 11));
               }
            }
            break;
         }
         default:
            super.onReceivedSslError(webview, sslErrorHandler, sslError);
      }
   }

   @Override
   public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
      switch (this.mode) {
         case 1: {
            // Returns null, so the WebView fetches the url itself, unless the cache is enabled,
            // maps the url without its query to a file name, and that file exists and opens.
            LocalResourceCache cache = LocalResourceCacheHolder.instance;
            boolean enabled = cache.isEnabled();
            WebResourceResponse webResourceResponse = null;
            if (enabled) {
               // Map the page url (without query) to a file in the local cache
               String localFilePath;
               if (cache.isEnabled()) {
                  String pageUrl;
                  int queryIndex;
                  // The query is dropped for the lookup, so "pay/a.js?v=3" looks up "pay/a.js"; a
                  // url without "?" is used whole.
                  if (!TextUtils.isEmpty(url) && (queryIndex = url.indexOf('?')) != -1) {
                     pageUrl = url.substring(0, queryIndex);
                  } else {
                     pageUrl = url;
                  }
                  if (!TextUtils.isEmpty((String) cache.fileNames.get(pageUrl))) {
                     localFilePath = cache.rootPath + "/" + (String) cache.fileNames.get(pageUrl);
                  } else {
                     t_2.a("LocalWebPayManager", "getLocalFilePath get null, url\uff1a" + url);
                     localFilePath = "";
                  }
               } else {
                  localFilePath = "";
               }
               t_2.a("LocalWebPayManager", "getLocalFilePath result:" + localFilePath);
               if (!TextUtils.isEmpty(localFilePath)) {
                  File file = new File(localFilePath);
                  if (file.exists()) {
                     try {
                        FileInputStream inputStream = new FileInputStream(file);
                        // The extension is the text after the last dot, for example "js" for
                        // "a.js"; with no dot lastIndexOf gives -1, so the whole path is passed in
                        // as the extension.
                        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(localFilePath.substring(localFilePath.lastIndexOf(".") + 1));
                        HashMap<String, String> hashMap = new HashMap<>();
                        // Every cached response allows any origin, so pages from other origins can
                        // read it.
                        hashMap.put("Access-Control-Allow-Origin", "*");
                        webResourceResponse = new WebResourceResponse(mimeType, "UTF-8", inputStream);
                        webResourceResponse.setResponseHeaders(hashMap);
                     } catch (Throwable th) {
                        t_2.b(th);
                     }
                  }
               }

               if (webResourceResponse != null) {
                  t_2.a("mspl", "shouldInterceptRequest return not null, url=" + url);
               }
            }

            return webResourceResponse;
         }
         default:
            return super.shouldInterceptRequest(webView, url);
      }
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
      switch (this.mode) {
         case 0: {
            WebViewJavascriptBridge webViewJavascriptBridge = (WebViewJavascriptBridge) this.owner;
            // Mode 0 hands a url to the system only when the bridge's e flag is set and the url
            // starts with neither "http" nor "HTTP", which also excludes "https"; a "tel:" url,
            // for example, opens through an ACTION_VIEW intent started from b.
            if (webViewJavascriptBridge.e && !TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("HTTP")) {
               try {
                  Intent intent = new Intent();
                  intent.setAction(Intent.ACTION_VIEW);
                  intent.setData(Uri.parse(url));
                  webViewJavascriptBridge.b.startActivity(intent);
                  return true;
               } catch (Exception exception) {
                  exception.printStackTrace();
               }
            }

            return super.shouldOverrideUrlLoading(webView, url);
         }
         default: {
            d_2 h5PayController = (d_2) ((e) this.owner).h;
            synchronized (h5PayController) {
               // Every non-empty url is consumed with true, so the WebView never loads it itself;
               // only an empty url reaches super below.
               if (!TextUtils.isEmpty(url)) {
                  Activity activity = h5PayController.a;
                  if (activity == null) {
                     return true;
                  }

                  // UrlHelper gets the first chance, and when it reports the url handled no other
                  // branch runs.
                  if (UrlHelper.handleUrl(activity, url, h5PayController.g)) {
                     return true;
                  }

                  if (url.startsWith("alipayjsbridge://")) {
                     h5PayController.f(url.substring(17));
                  } else if (TextUtils.equals(url, "sdklite://h5quit")) {
                     h5PayController.d(false);
                  } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
                     try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                     } catch (Throwable th) {
                        BizContext bizContext = h5PayController.g;
                        if (bizContext != null) {
                           ErrorReporter errorReporter = bizContext.reporter;
                           String simpleName = th.getClass().getSimpleName();
                           errorReporter.report("biz", simpleName, ErrorReporter.toText(th));
                        }
                     }
                  } else {
                     // Plain http and https urls go to b on the controller's j field instead of
                     // loading in this WebView.
                     h5PayController.j.b(url);
                  }

                  return true;
               }
            }

            return super.shouldOverrideUrlLoading(webView, url);
         }
      }
   }
}
