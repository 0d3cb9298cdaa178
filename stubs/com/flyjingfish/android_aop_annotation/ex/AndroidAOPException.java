// Stand-in for AndroidAOP's base exception (the library is not served by the registry here).
package com.flyjingfish.android_aop_annotation.ex;

public class AndroidAOPException extends RuntimeException {
    public AndroidAOPException(String message) {
        super(message);
    }
}
