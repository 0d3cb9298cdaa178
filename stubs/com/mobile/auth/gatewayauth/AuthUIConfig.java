/* Stand-in for Aliyun's number-authentication SDK (not served by a registry): the login page's look. */
package com.mobile.auth.gatewayauth;

public final class AuthUIConfig {
    public final int screenOrientation;

    AuthUIConfig(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public static final class Builder {
        private int screenOrientation;

        public Builder setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(screenOrientation);
        }
    }
}
