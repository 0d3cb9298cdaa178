/*
 * Starts third-party payments for an order, choosing between a WeChat mini program, WeChat app
 * pay, an Alipay QR-code link or an Alipay mini program from a channel code. A shared instance
 * comes from getInstance. Its constructor first probes for an su binary, then keeps the caller's
 * context only through a weak reference. startPay parses the order's JSON content and re-reads
 * that context on each call. It reports failures to the optional resultListener as a code plus a
 * message: "9999" for bad input, a collected context or a failed launch, and "1003" when the
 * payment app is not installed. openPay offers the same flow to WebView JavaScript by mapping its
 * own pay-type codes onto order channels.
 */
package pay.bridge;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import callback.PayResultListener;

import com.google.android.gms.internal.mlkit_vision_common.e7_2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.OwnerHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import order.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentManager {

    /**
     * Weakly holds the application context taken from the constructor's argument, so it does not
     * keep an activity alive.
     */
    public final ContextHolder contextHolder;

    /**
     * Optional receiver for failure reports. Each report site checks it for null, so without a
     * listener, failures are only logged or dropped. Successful launches are not reported here.
     */
    public PayResultListener resultListener;

    /**
     * The context passed to the constructor, held weakly. Each payment path re-reads it and
     * answers "9999" if it has been collected.
     */
    public final WeakReference contextRef;

    /**
     * Created in the constructor with a null app id. startPay instead creates a fresh IWXAPI for
     * each WeChat order, using that order's appid.
     */
    public final IWXAPI wxApi;// 微信操作API

    // 使用双重锁来保证单例模式的安全
    public static PaymentManager instance;
    /**
     * Monitor that getInstance locks so that only one thread constructs the shared instance.
     */
    public static final Object lock = new Object();

    /**
     * The root check runs before any field is set, so the warning dialog uses the caller's
     * context. The dialog does not block, so construction still completes on a device where su is
     * found.
     */
    public PaymentManager(Context context) {
        new OwnerHandler(this, 6);

        //1. 这里对系统进行风险检查。比如是否root和越狱
        String[] suDirs = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        // Checks five fixed directories for an "su" file. The first hit shows a dialog that cannot
        // be cancelled and whose only button exits the app. An exception while probing stops the
        // scan without showing any warning.
        for (int i = 0; i < 5; i++) {
            boolean exists;
            try {
                String suPath = suDirs[i] + "su";
                exists = new File(suPath).exists();
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            if (exists) {
                new AlertDialog.Builder(context).setTitle("警告")
                        .setMessage("您的手机存在安全风险，请检查手机是否越狱或者root。")
                        .setCancelable(false)
                        .setPositiveButton("确认退出", new ExitOnClickListener())
                        .show();
                break;
            }
        }
        //2. 初始化。初始化弱引用对象
        contextRef = new WeakReference<>(context);
        wxApi = WXAPIFactory.createWXAPI(context, null);
        // The application context lives as long as the process, so a usable context remains after
        // an activity-scoped one is collected.
        Context applicationContext = context.getApplicationContext();
        ContextHolder holder = new ContextHolder();
        holder.contextRef = new WeakReference<>(applicationContext);
        contextHolder = holder;
    }

    /**
     * Returns "" for null or empty input and on any encoding exception, logging both cases. The
     * text is turned into bytes with the platform charset and read back as UTF-8. URLEncoder then
     * applies form encoding, so "a b&c" becomes "a+b%26c", with the space turned into '+' rather
     * than %20.
     */
    public static String urlEncode(String s) {
        if (TextUtils.isEmpty(s)) {
            Log.e("SdkManager", "URLEncoded Empty error:" + s);
            return "";
        } else {
            try {
                String newUrl = new String(s.getBytes(), "UTF-8");
                String encode = URLEncoder
                        .encode(newUrl, "UTF-8");
                return encode;
            } catch (Exception e) {
                Log.e("SdkManager", "URLEncoded error:" + s, e);
                return "";
            }
        }
    }

    /**
     * Returns the one shared instance, creating it under the lock on the first call. Only the
     * first caller's context is kept: getInstance(a) followed by getInstance(b) returns the
     * manager bound to a, and b is ignored.
     */
    public static PaymentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PaymentManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 处理 scheme，统一格式为 "scheme://"
     */
    public static String normalizeScheme(String scheme) {
        // Null or empty input is returned unchanged, so callers must test for emptiness
        // themselves.
        if (TextUtils.isEmpty(scheme)) {
            return scheme;
        }

        // 先按分号拆分（兼容 Android:qmfpppay;iOS:qmfpppay）
        String[] schemes = scheme.split(";");
        if (schemes.length > 1 || schemes[0].contains(":")) {
            // 找到包含 Android: 或 android: 前缀的 scheme
            String androidScheme = "";
            for (String s : schemes) {
                if (s == null || s.equals("")) {
                    continue;
                }
                s = s.trim();
                // If several parts carry an Android tag, the last one wins. replace removes every
                // occurrence of the tag, not only the leading one.
                if (s.startsWith("Android:")) {
                    androidScheme = s.replace("Android:", "");
                } else if (s.startsWith("android:")) {
                    androidScheme = s.replace("android:", "");
                }
            }
            if (androidScheme.isEmpty() && schemes.length == 1 && schemes[0].contains("://")) {
                androidScheme = schemes[0].trim();
            }
            scheme = androidScheme;
        } else {
            scheme = schemes[0];
        }

        // 确保格式为 "scheme://"
        if (!scheme.isEmpty() && !scheme.contains("://")) {
            scheme = scheme + "://";
        }
        return scheme;
    }

    /**
     * 调起支付宝小程序
     */
    public static boolean launchAlipayMiniProgram(Context context, String appId, String scheme, String path, String payRequest) {
        try {
            String appPayRequest = payRequest;
            String appPayRequestEncode = urlEncode("appPayRequest=" + appPayRequest);
            String ap_framework_sceneId = "1300";
            String chInfo = "ch_outerUrl";
            String query = "ap_framework_sceneId=" + ap_framework_sceneId;
            String queryEncode = urlEncode(query);
            // scheme, appId and path are inserted without encoding. The whole "appPayRequest=..."
            // pair and the "ap_framework_sceneId=1300" query are each encoded as a single value,
            // so their '=' becomes %3D and the target page receives them as nested parameters.
            String url = "alipays://platformapi/startapp"
                    + "?thirdPartSchema=" + scheme
                    + "&ap_framework_sceneId=" + ap_framework_sceneId
                    + "&chInfo=" + chInfo
                    + "&appId=" + appId
                    + "&page=" + path
                    + "?" + appPayRequestEncode
                    + "&query=" + queryEncode;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory("android.intent.category.BROWSABLE");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Dispatches on order.channel. The channel codes are distinct, so at most one branch acts, and
     * an unknown channel does nothing. Any JSONException, from the first parse or from a required
     * getString, ends in a single "9999" report from the outer catch.
     */
    public final void startPay(PayOrder order) {
        try {
            // 解析扩展内容
            JSONObject jsonObject = new JSONObject(order.content);
            // WeChat mini-program path. appid is mandatory through getString, while a missing
            // miniuser or minipath falls back to the defaults.
            if ("05".equals(order.channel)) {

                String appId = "";
                String miniUser = "gh_placeholder";
                String miniPath = "pages/appPay/index?appPayRequest=";
                try {
                    appId = jsonObject.getString("appid");
                    miniUser = jsonObject.optString("miniuser");
                    miniPath = jsonObject.optString("minipath");
                    //如果没有默认使用小程序user
                    if (TextUtils.isEmpty(miniUser)) {
                        miniUser = "gh_placeholder";
                    }
                    //默认参数
                    if (TextUtils.isEmpty(miniPath)) {
                        miniPath = "pages/appPay/index?appPayRequest=";
                    } else {
                        // A supplied minipath gets the query key appended, so "pages/pay" becomes
                        // "pages/pay?appPayRequest=". The encoded order JSON is added later.
                        miniPath += "?appPayRequest=";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rethrown so the outer handler reports "9999"; this catch only adds a stack
                    // trace.
                    throw e;
                }
                String path = miniPath;
                Context context = (Context) contextRef.get();
                if (context == null) {
                    if (resultListener != null) {
                        String message = e7_2.a("传入的上下文环境不能为空",
                                "context被系统回收", null);
                        resultListener.onResult("9999", message);
                    }
                    return;
                }
                //检测微信是否安装
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which leaves packageInfo null and leads to the "1003" report.
                    packageInfo = pm.getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo != null) {
                    String wxAppId = appId;
                    // A new IWXAPI is made with the order's appid instead of using the field,
                    // which was created without one.
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(context, wxAppId);
                    String appPayRequest = order.content;
                    String appPayRequestEncode = urlEncode(appPayRequest);
                    // For content {"a":1} and minipath "pages/pay", the path becomes
                    // "pages/pay?appPayRequest=%7B%22a%22%3A1%7D".
                    path += appPayRequestEncode;
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = miniUser;
                    req.path = path;
                    req.miniprogramType = 0;
                    wxApi.sendReq(req);
                    return;
                } else if (this.resultListener != null) {
                    String message = e7_2.a("支付客户端未安装",
                            null, null);
                    this.resultListener.onResult("1003", message);
                    return;
                }
            }

            if ("02".equals(order.channel)) {// 支付宝
                String qrCode = jsonObject.getString("qrCode");
                String[] qrArr = qrCode.split("/");
                Context context = (Context) contextRef.get();

                if (context == null) {
                    if (this.resultListener != null) {
                        String message = e7_2.a("传入的上下文环境不能为空",
                                "context被系统回收", null);
                        this.resultListener.onResult("9999", message);
                    }
                    return;
                }
                //检测支付宝是否安装
                PackageManager pm2 = context.getPackageManager();
                PackageInfo packageInfo2 = null;
                try {
                    packageInfo2 = pm2.getPackageInfo("com.eg.android.AlipayGphone", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo2 != null) {

                    // The template is an intent: URI that names the Alipay package. The {urlCode}
                    // slot sits inside a qrcode parameter that is already percent-encoded.
                    String schemeUrl = "intent://platformapi/startapp?saId=10000007&" +
                            "clientVersion=3.7.0.0718&qrcode=https%3A%2F%2Fqr.alipay.com%2F{urlCode}%3F_s" +
                            "%3Dweb-other&_t=1472443966571#Intent;" +
                            "scheme=alipayqr;package=com.eg.android.AlipayGphone;end";

                    // 编码二维码标识，防止注入额外的 Intent 参数
                    String url = schemeUrl.replace("{urlCode}", urlEncode(qrArr[qrArr.length - 1]));
                    try {
                        // Flag 1 is Intent.URI_INTENT_SCHEME, so the "intent:" syntax with its
                        // "#Intent;...;end" suffix is parsed into a scheme and a package.
                        // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
                        // activity.
                        Intent intent = Intent.parseUri(url, 1);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException | URISyntaxException e) {
                        e.printStackTrace();
                        if (this.resultListener != null) {
                            String message = e7_2.a("调起支付失败",
                                    null, null);
                            this.resultListener.onResult("9999", message);
                        }
                    }
                    return;
                } else if (this.resultListener != null) {
                    String message = e7_2.a("支付客户端未安装",
                            null, null);
                    this.resultListener.onResult("1003", message);
                    return;
                }
            }

            // Every field is read with optString, so a missing key arrives as an empty string and
            // is caught by the checks below rather than by a JSONException.
            if ("03".equals(order.channel)) { //支付宝小程序支付
                // 1. 获取必要参数
                String miniUser = jsonObject.optString("miniuser");
                String miniPath = jsonObject.optString("minipath");
                String scheme = normalizeScheme(jsonObject.optString("appScheme"));

                Context context = (Context) contextRef.get();
                if (context == null) {
                    if (this.resultListener != null) {
                        String message = e7_2.a("传入的上下文环境不能为空",
                                "context被系统回收", null);
                        this.resultListener.onResult("9999", message);
                    }
                    return;
                }

                // 校验所有必要参数
                if (TextUtils.isEmpty(scheme)) {
                    if (this.resultListener != null) {
                        String errorData = e7_2.a("参数错误",
                                "scheme缺失", null);
                        this.resultListener.onResult("9999", errorData);
                    }
                    return;
                }

                // miniuser is also passed as the Alipay appId to launchAlipayMiniProgram, so it is
                // required together with minipath.
                if (TextUtils.isEmpty(miniUser) || TextUtils.isEmpty(miniPath)) {
                    if (this.resultListener != null) {
                        String errorData = e7_2.a("参数错误",
                                "minipath缺失", null);
                        this.resultListener.onResult("9999", errorData);
                    }
                    return;
                }

                // 2. 检查支付宝是否安装
                PackageManager pm = context.getPackageManager();
                boolean isAlipayInstalled = false;
                try {
                    PackageInfo packageInfo = pm.getPackageInfo("com.eg.android.AlipayGphone", 0);
                    isAlipayInstalled = (packageInfo != null);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                if (isAlipayInstalled) {
                    // A false return means building the URL or calling startActivity threw an
                    // exception; only in that case is "9999" sent.
                    if (!launchAlipayMiniProgram(context, miniUser, scheme, miniPath, order.content)
                            && this.resultListener != null) {
                        String errorData = e7_2.a("调起支付失败",
                                null, null);
                        this.resultListener.onResult("9999", errorData);
                    }
                } else if (this.resultListener != null) {
                    String errorData = e7_2.a("支付客户端未安装",
                            null, null);
                    this.resultListener.onResult("1003", errorData);
                }
                // This branch returns here whatever the outcome.
                return;
            }

            if ("01".equals(order.channel)) { // 微信支付

                String appId = jsonObject.optString("appid");
                String partnerId = jsonObject.optString("partnerid");
                String prepayId = jsonObject.optString("prepayid");
                String nonceStr = jsonObject.optString("noncestr");
                String timeStamp = jsonObject.optString("timestamp");
                String packageValue = jsonObject.optString("package");
                String sign = jsonObject.optString("sign");

                // All seven fields must be non-empty. If any one is missing, the method returns
                // with no callback at all.
                if (!TextUtils.isEmpty(appId)
                        && !TextUtils.isEmpty(partnerId)
                        && !TextUtils.isEmpty(prepayId)
                        && !TextUtils.isEmpty(nonceStr)
                        && !TextUtils.isEmpty(timeStamp)
                        && !TextUtils.isEmpty(packageValue)
                        && !TextUtils.isEmpty(sign)) {

                    Context context = (Context) contextRef.get();
                    if (context == null) {
                        if (this.resultListener != null) {
                            String message = e7_2.a("传入的上下文环境不能为空",
                                    "context被系统回收", null);
                            this.resultListener.onResult("9999", message);
                        }
                        return;
                    }
                    String wx_appId = appId;
                    IWXAPI api = WXAPIFactory.createWXAPI(context, wx_appId);
                    PayReq request = new PayReq(); //调用微信支付
                    request.appId = appId;
                    request.partnerId = partnerId;
                    request.prepayId = prepayId;
                    request.nonceStr = nonceStr;
                    request.timeStamp = timeStamp;
                    request.packageValue = packageValue;
                    request.sign = sign;
                    //调用微信支付功能
                    api.sendReq(request);
                }
                return;
            }
            // Channel 06 only checks that the context is still alive, then leaves the method
            // without starting any payment.
            if ("06".equals(order.channel)) {

                Context context = (Context) contextRef.get();
                if (context == null) {
                    if (this.resultListener != null) {
                        String message = e7_2.a("传入的上下文环境不能为空",
                                "context被系统回收", null);
                        this.resultListener.onResult("9999", message);
                    }
                    return;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (this.resultListener != null) {
                String message = e7_2.a("参数错误",
                        "参数错误", null);
                this.resultListener.onResult("9999", message);
            }
        }

    }

    /**
     * Callable from JavaScript in a WebView where this object is registered. Page codes map to
     * channels as "01"→"05", "02"→"02", "03"→"03" and "05"→"01". Other codes do nothing, and a
     * null payType throws NullPointerException. Orders run on the shared instance from
     * getInstance, so reports go to that instance's resultListener, which may not be this
     * object's.
     */
    @JavascriptInterface
    public void openPay(String payType, String payInfo) {
        Context context = (Context) contextRef.get();
        if (context == null) {
            if (this.resultListener != null) {
                String message = e7_2.a("传入的上下文环境不能为空",
                        "context被系统回收", null);
                this.resultListener.onResult("9999", message);
            }
        } else {
            if (payType.equals("01")) // 微信小程序
            {
                PayOrder order = new PayOrder();
                order.channel = "05";
                order.content = payInfo;
                getInstance((Context) contextRef.get()).startPay(order);
            } else if (payType.equals("02")) //支付宝
            {
                PayOrder order = new PayOrder();
                order.channel = "02";
                order.content = payInfo;
                getInstance((Context) contextRef.get()).startPay(order);
            } else if (payType.equals("03")) // 支付宝小程序
            {
                PayOrder order = new PayOrder();
                order.channel = "03";
                // 兼容传空字符串的情况，替换为默认值
                if (payInfo.contains("\"appScheme\":\"\"")) {
                    payInfo = payInfo.replace("\"appScheme\":\"\"", "\"appScheme\":\"iOS:qmfpppay;Android:qmfpppay\"");
                }
                order.content = payInfo;
                getInstance((Context) contextRef.get()).startPay(order);
            } else if (payType.equals("05")) //微信支付
            {
                PayOrder order = new PayOrder();
                order.channel = "01";
                order.content = payInfo;
                getInstance((Context) contextRef.get()).startPay(order);
            }
        }
    }
}
