/*
 * Turns a permission request outcome into a single reply on a Flutter MethodChannel.Result. Each
 * branch replies once and returns.
 */
package dev.renravex.mobile_scanner;

import io.flutter.plugin.common.MethodChannel;

public final class p_2 {

    public final MethodChannel.Result a;

    public p_2(MethodChannel.Result a) {
        this.a = a;
    }

    public final void a(String errorCode) {
        MethodChannel.Result result = this.a;

        // A null code means success and replies true.
        if (errorCode == null) {
            result.success(true);
            return;
        }

        // A denial is reported as a normal false result, not as an error.
        if (errorCode.equals("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED")) {
            result.success(false);
            return;
        }

        if (errorCode.equals("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING")) {
            result.error(
                    "MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING",
                    "Another request is ongoing and multiple requests cannot be handled at once.",
                    null
            );
            return;
        }

        // Any unrecognized code, including an empty one, falls through to the generic error.
        result.error(
                "MOBILE_SCANNER_GENERIC_ERROR",
                "An unknown error occurred.",
                null
        );
    }

}
