package com.alibaba.fastjson2.reader;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/** Sends a method call to Dart on the main thread: k(method, arguments). */
public class k0_2 {
    public final MethodChannel channel;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public k0_2(MethodChannel channel) {
        this.channel = channel;
    }

    public void k(String method, Object arguments) {
        handler.post(() -> channel.invokeMethod(method, arguments));
    }
}
