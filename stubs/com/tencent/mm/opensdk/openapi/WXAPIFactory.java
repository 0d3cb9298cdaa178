// Stand-in for the WeChat OpenSDK's WXAPIFactory. WeChat itself is an app of the device: requests
// reach it only when it is installed (never here, so none is sent and nothing is paid), and its
// answers come back as intents whose extras this handle reads.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public final class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    /** The extras of an answer: the command it answers, its error code and text, and the mini program's message. */
    public static final String EXTRA_COMMAND = "wx_command", EXTRA_ERR_CODE = "wx_err_code",
            EXTRA_ERR_STR = "wx_err_str", EXTRA_EXT_MSG = "wx_ext_msg";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private boolean installed() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String id) {
                return installed();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed()) return false;
                context.startActivity(new Intent(Intent.ACTION_VIEW).setPackage(WECHAT_PACKAGE)
                        .putExtra(EXTRA_COMMAND, req.getType()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_COMMAND, 0) != ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                    return false;
                }
                WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                resp.extMsg = intent.getStringExtra(EXTRA_EXT_MSG);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
