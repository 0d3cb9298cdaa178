// Stand-in for the watch JS service SDK: the callback through which the SDK hands bytes to the app.
package com.tallaren.mas;

public final class GxMas {
    private GxMas() {
    }

    public interface WriteCallback {
    }
}
