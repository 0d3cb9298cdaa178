/*
 * Stand-in for Aliyun's number-authentication SDK (not served by a registry). Sign-in is the
 * vendor's service and is not rebuilt: this helper only keeps the login page's custom layouts and
 * closes the page (LoginAuthActivity) when asked. No token is ever issued.
 */
package com.mobile.auth.gatewayauth;

import java.util.ArrayList;
import java.util.List;

public final class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;
    public final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    public final java.util.Map<String, AuthRegisterViewConfig> viewConfigs = new java.util.LinkedHashMap<>();
    public AuthUIConfig uiConfig;

    public static synchronized PhoneNumberAuthHelper getInstance() {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        return instance;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void addAuthRegistViewConfig(String key, AuthRegisterViewConfig config) {
        viewConfigs.put(key, config);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public void quitLoginPage() {
        LoginAuthActivity page = LoginAuthActivity.current;
        if (page != null) {
            page.finish();
        }
    }
}
