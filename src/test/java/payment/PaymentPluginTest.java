/*
 * Drives the payment method channel through DartSide.call and checks the lines it records: replies
 * read "reply payment" and the method, launches read "started" and an intent URI. install() makes
 * a wallet app present or absent, which is how both the not-installed and the launch paths are
 * reached. A payment sent to a wallet is answered only later: the WeChat answer comes as a new
 * intent to WXEntryActivity, the Alipay one as a return link to the main activity, and app.idle()
 * lets the reply through. openPay and the H5 interceptor are also called directly, outside the
 * channel.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.calvalia.friend.DartSide;
import ai.calvalia.hilight.wxapi.WXEntryActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import pay.PayInterceptorTask;
import pay.bridge.PaymentManager;

@RunWith(RobolectricTestRunner.class)
public class PaymentPluginTest {
    /**
     * paymentInfo is itself a JSON string inside the outer JSON, hence the doubled escapes; it
     * holds the app id, the mini program user and the path.
     */
    private static final String WECHAT_PAY = "{\"paymentInfo\":\"{\\\"appid\\\":\\\"wx1\\\",\\\"miniuser\\\":\\\"gh_1\\\",\\\"minipath\\\":\\\"pages/pay\\\"}\"}";
    /**
     * Its appScheme is empty; tests swap in a value with String.replace.
     */
    private static final String ALIPAY_PAY = "{\"paymentInfo\":\"{\\\"miniuser\\\":\\\"2021\\\",\\\"minipath\\\":\\\"pages/pay\\\",\\\"appScheme\\\":\\\"\\\"}\"}";
    private final List<String> lines = new ArrayList<>();
    private DartSide app;

    @Before
    public void start() {
        // Cleared so getInstance builds a fresh manager for this test's activity instead of
        // keeping one from an earlier test.
        PaymentManager.instance = null;
        app = new DartSide(lines::add);
    }

    /**
     * Returns the live lines list, not a copy, so lines added later, or a later clear, show in
     * what the caller holds.
     */
    private List<String> call(String method, String json) throws Exception {
        lines.clear();
        app.call("payment", method, json);
        return lines;
    }

    /** Installs a wallet app whose activity takes VIEW intents (of the scheme, when one is given). */
    private void install(String pkg, String scheme) throws Exception {
        // An activity with a VIEW filter in DEFAULT and BROWSABLE is added beside the package, so
        // VIEW intents, of the scheme when one is given, resolve to it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.activity.getPackageManager()).installPackage(info);
        ComponentName entry = new ComponentName(pkg, pkg + ".Entry");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(app.activity.getPackageManager()).addActivityIfNotPresent(entry);
        shadowOf(app.activity.getPackageManager()).addIntentFilterForActivity(entry, filter);
    }

    @Test
    public void launchWechatMiniProgramNeedsWechatAndAUserName() throws Exception {
        // Without WeChat installed the launch request fails, and the reply says so with status
        // failed, still sent through success.
        assertEquals(List.of("reply payment launchWechatMiniProgram success {\"message\":\"Failed to send request to WeChat\",\"status\":\"failed\"}"),
                call("launchWechatMiniProgram", "{\"userName\":\"gh_1\",\"path\":\"pages/a\",\"miniprogramType\":0}"));
        // A missing userName fails before any launch.
        assertEquals(List.of("reply payment launchWechatMiniProgram success {\"message\":\"userName is required\",\"status\":\"failed\"}"),
                call("launchWechatMiniProgram", "{\"path\":\"pages/a\"}"));
        install(WXAPIFactory.WECHAT_PACKAGE, null);
        // With WeChat installed the reply comes first, with an empty message, then the launch of
        // WeChat's package.
        assertEquals(List.of("reply payment launchWechatMiniProgram success {\"message\":\"\",\"status\":\"success\"}",
                        "started #Intent;launchFlags=0x10000000;package=com.tencent.mm;i.wx_command=19;end"),
                call("launchWechatMiniProgram", "{\"userName\":\"gh_1\"}"));
    }

    @Test
    public void wechatMiniProgramPaymentIsAnsweredByWechatsCallback() throws Exception {
        // Without WeChat the pay call fails at once with code 1003 and a message JSON nested in
        // the reply.
        assertEquals(List.of("reply payment payWithUnionPayWechatMiniProgram success {\"message\":\"支付失败: (1003) {\\\"message\\\":\\\"支付客户端未安装\\\"}\",\"status\":\"failed\"}"),
                call("payWithUnionPayWechatMiniProgram", WECHAT_PAY));
        install(WXAPIFactory.WECHAT_PACKAGE, null);
        // Once WeChat is installed only the launch is recorded; the reply waits for WeChat's
        // answer.
        assertEquals(List.of("started #Intent;launchFlags=0x10000000;package=com.tencent.mm;i.wx_command=19;end"),
                call("payWithUnionPayWechatMiniProgram", WECHAT_PAY));
        lines.clear();
        // WeChat answers through the app's WeChat entry: the user cancelled.
        Intent answer = new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND, ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM)
                .putExtra(WXAPIFactory.EXTRA_EXT_MSG, "{\"errCode\":\"1000\",\"errStr\":\"cancel\"}");
        // The entry is already open (singleTask), so the answer comes as a new intent.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup();
        // Set up with an empty intent, the entry stays open.
        assertTrue(!entry.get().isFinishing());
        entry.newIntent(answer);
        // Runs the posted work so the reply and the relaunch reach the lines.
        app.idle();
        // errCode 1000 in the ext message gives status cancelled.
        assertEquals("reply payment payWithUnionPayWechatMiniProgram success {\"message\":\"用户取消支付\",\"status\":\"cancelled\"}", lines.get(0));
        // Then the app's own launcher activity is started again.
        assertEquals("started #Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10020000;"
                + "package=ai.calvalia.chatto;component=ai.calvalia.chatto/ai.calvalia.friend.MainActivity;end", lines.get(1));
        // Having passed the answer on, the entry finishes.
        assertTrue(entry.get().isFinishing());
        // With no paymentInfo the call fails and names the missing input.
        assertEquals(List.of("reply payment payWithUnionPayWechatMiniProgram success {\"message\":\"paymentInfo or activity is null\",\"status\":\"failed\"}"),
                call("payWithUnionPayWechatMiniProgram", "{}"));
    }

    @Test
    public void wechatMiniProgramPaymentWithoutAPathUsesTheDefaultPage() throws Exception {
        install(WXAPIFactory.WECHAT_PACKAGE, null);
        // With minipath removed, the launch is recorded exactly as with a path.
        assertEquals(List.of("started #Intent;launchFlags=0x10000000;package=com.tencent.mm;i.wx_command=19;end"),
                call("payWithUnionPayWechatMiniProgram", WECHAT_PAY.replace(",\\\"minipath\\\":\\\"pages/pay\\\"", "")));
    }

    @Test
    public void alipayMiniProgramPaymentIsAnsweredByTheReturnLink() throws Exception {
        // A paymentInfo that is not JSON fails with code 9999 and a parameter error detail.
        assertEquals(List.of("reply payment payWithUnionPayAlipayMiniProgram success {\"message\":\"支付失败: (9999) {\\\"message\\\":\\\"参数错误\\\",\\\"detail\\\":\\\"参数错误\\\"}\",\"status\":\"failed\"}"),
                call("payWithUnionPayAlipayMiniProgram", "{\"paymentInfo\":\"not json\"}"));
        // Alipay's package is installed with an entry for the alipays scheme.
        install("com.eg.android.AlipayGphone", "alipays");
        // An empty appScheme has no default here: only openPay fills one in.
        assertEquals(List.of("reply payment payWithUnionPayAlipayMiniProgram success {\"message\":\"支付失败: (9999) {\\\"message\\\":\\\"参数错误\\\",\\\"detail\\\":\\\"scheme缺失\\\"}\",\"status\":\"failed\"}"),
                call("payWithUnionPayAlipayMiniProgram", ALIPAY_PAY));
        List<String> started = call("payWithUnionPayAlipayMiniProgram", ALIPAY_PAY.replace("\\\"appScheme\\\":\\\"\\\"", "\\\"appScheme\\\":\\\"Android:qmf\\\""));
        // Only the launch is recorded; the reply waits for the return link.
        assertEquals(1, started.size());
        assertTrue(started.get(0), started.get(0).startsWith("started alipays://platformapi/startapp?thirdPartSchema=qmf://&ap_framework_sceneId=1300"));
        lines.clear();
        // The return link arrives as a VIEW intent to the main activity; errCode 1000 there also
        // means cancelled.
        app.controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("hilight://backfromalipay?errCode=1000&errStr=cancel")));
        app.idle();
        assertEquals(List.of("reply payment payWithUnionPayAlipayMiniProgram success {\"message\":\"用户取消支付\",\"status\":\"cancelled\"}"), lines);
    }

    @Test
    public void otherPaymentsAreNotImplemented() throws Exception {
        // Each of these, and an unknown name, answers notImplemented even with a paymentInfo
        // present.
        for (String method : List.of("payWithWechatPay", "payWithAlipay", "payWithUnionPayAlipay", "payWithUnionPayQuickPass", "nothing")) {
            assertEquals(List.of("reply payment " + method + " notImplemented"), call(method, "{\"paymentInfo\":\"{}\"}"));
        }
    }

    @Test
    public void openPayFromAPageRoutesEachPayType() {
        List<String> results = new ArrayList<>();
        PaymentManager manager = PaymentManager.getInstance(app.activity);
        // Results are recorded as code and message, in the order the calls report them.
        manager.resultListener = (code, message) -> results.add(code + " " + message);
        manager.openPay("01", "{\"appid\":\"wx1\",\"miniuser\":\"gh_1\",\"minipath\":\"pages/pay\"}");
        manager.openPay("02", "{\"qrCode\":\"https://qr.example.org/abc\"}");
        manager.openPay("02", "{}");
        manager.openPay("03", "{\"miniuser\":\"2021\",\"minipath\":\"pages/pay\",\"appScheme\":\"\"}");
        manager.openPay("05", "{\"appid\":\"wx1\",\"partnerid\":\"1\",\"prepayid\":\"2\",\"noncestr\":\"3\",\"timestamp\":\"4\",\"package\":\"5\",\"sign\":\"6\"}");
        manager.openPay("09", "{}");
        // Code 1003 with the not-installed message, the same answer the channel gave for a missing
        // WeChat.
        String missing = "1003 {\"message\":\"支付客户端未安装\"}";
        // WeChat Pay (05) hands the order to WeChat, which is not installed; an unknown type does nothing.
        assertEquals(List.of(missing, missing, "9999 {\"message\":\"参数错误\",\"detail\":\"参数错误\"}", missing), results);
    }

    @Test
    public void h5PayInterceptionEndsCancelled() {
        List<String> results = new ArrayList<>();
        // run() is called on the test thread, so the result is in the list once it returns; the
        // callback records only the result code.
        new PayInterceptorTask(new PayTask(app.activity), "https://mclient.example.org/h5pay?order=1", true,
                result -> results.add(result.resultCode)).run();
        // The single result is 6001, the code this flow ends with when cancelled, as the test name
        // states.
        assertEquals(List.of("6001"), results);
    }
}
