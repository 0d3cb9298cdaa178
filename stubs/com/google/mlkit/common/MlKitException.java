// Stand-in for ML Kit's MlKitException (ML Kit is served only by Google's own repository, with
// Play services underneath, neither of which runs on the JVM): an ML Kit failure with its code.
package com.google.mlkit.common;

public class MlKitException extends Exception {
    public final int errorCode;

    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
