// Stand-in for the WeChat OpenSDK's ConstantsAPI. The served SDK's classes carry no stack maps, so
// the JVM's verifier refuses them; this folder replaces the members the app calls.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    private ConstantsAPI() {
    }
}
