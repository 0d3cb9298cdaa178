/*
 * Receives WeChat SDK callbacks. Mini-program launch responses are reported to PaymentManager's
 * callback, and the app's launcher activity is then brought to the front. The activity handles
 * both its starting intent and later intents, then finishes after any response.
 */
package ai.calvalia.hilight.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.internal.mlkit_vision_common.e7_2;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.Reference;
import java.lang.reflect.Field;

import pay.bridge.PaymentManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the SDK handle with the app id string and passes the starting intent to it, so
        // that onResp fires for a callback intent.
        wxApi=WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(),this);

    }

    @Override
    public final void onNewIntent(Intent intent) {
        // The analytics helper sees the intent before it is stored and handled.
        PushAutoTrackHelper.onNewIntent(this,intent);
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that created the
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {

    }

    @Override
    public final void onResp(BaseResp resp) {
        // Only mini-program launch responses report to PaymentManager. Every response type still
        // reaches the relaunch and finish below.
        if(resp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
            PaymentManager instance = PaymentManager.getInstance(this);
            // The context kept by PaymentManager is used later to look the manager up again.
            Reference<Context> context = instance.contextHolder.contextRef;

            StringBuilder msg = new StringBuilder();
            //解析 BaseResp
            msg.append("BaseResp".concat("["));
            // Reflection over BaseResp's declared fields builds a summary. With two fields a=1 and
            // b="x" the result is "BaseResp[a:1, b:x]", and the comma is omitted after the last
            // field, which is found by identity.
            Field[] declaredFields = BaseResp.class.getDeclaredFields();
            for (Field declaredField : declaredFields) {
                declaredField.setAccessible(true);
                try {
                    if (declaredField == declaredFields[declaredFields.length - 1]) {
                        msg.append(declaredField.getName() + ":" + declaredField.get(resp));
                    } else {
                        msg.append(declaredField.getName() + ":" + declaredField.get(resp) + ", ");
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            msg.append("]");

            //解析 WXLaunchMiniProgram.Resp
            String result = ((WXLaunchMiniProgram.Resp) resp).extMsg;



            String errCode = null;
            String errStr = null;

            // If extMsg is malformed or lacks either key, the JSONException is printed. Keys read
            // before the failure keep their values and the rest stay null.
            try {
                JSONObject jsonObject = new JSONObject(result);
                errCode = jsonObject.getString("errCode");
                errStr = jsonObject.getString("errStr");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PaymentManager paymentManager = PaymentManager.getInstance(context.get());
            // The result is delivered only when a callback has been set on PaymentManager.
            if (paymentManager.resultListener != null) {
                PaymentManager.getInstance(context.get()).resultListener.onResult(errCode, e7_2.a(errStr, null, msg.toString()));
            }
        }
        try {
            // The app's own launch intent with REORDER_TO_FRONT brings its existing activity
            // forward instead of stacking a new one. Any failure is printed and finish still runs.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.startActivity(launchIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }
}
