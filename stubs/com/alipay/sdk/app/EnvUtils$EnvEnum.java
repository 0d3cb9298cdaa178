// Stand-in for the Alipay SDK's EnvUtils.EnvEnum (com.alipay.sdk.app): the environments it pays in.
package com.alipay.sdk.app;

public enum EnvUtils$EnvEnum {
    ONLINE, PRE_SANDBOX, SANDBOX
}
