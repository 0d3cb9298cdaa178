// Stand-in for AndroidAOP's exception for proceed(args) with the wrong number of arguments (the
// library is not served by the registry here).
package com.flyjingfish.android_aop_annotation.ex;

public class AndroidAOPIllegalArgumentException extends AndroidAOPException {
    public AndroidAOPIllegalArgumentException() {
        super("proceed was given a different number of arguments than the method takes");
    }
}
