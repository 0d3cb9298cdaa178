/*
 * Helpers for a Flutter plugin. They derive a fixed-length key from the package name, create typed
 * dynamic proxies, test JSON values, look up and load assets, and build a JSON result with code,
 * message, data and a checked flag.
 */
package app.support;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import androidx.camera.core.impl.utils.t_2;

import app.context.ContextHolder;

import com.alibaba.fastjson2.JSONObject;
import com.sean.rao.ali_auth.utils.StatusAll;

import io.flutter.FlutterInjector;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public abstract class AppUtils2 {
    public static String getPackageKey() {
        String pack;
        try {
            // Any failure reading the context is passed to t_2.b, and the package name becomes
            // empty.
            pack = ContextHolder.context.getApplicationContext().getPackageName();
        } catch (Throwable t) {
            t_2.b(t);
            pack = "";
        }
        // Pads with '0' characters and keeps exactly 24. For example, "a.b" becomes "a.b" followed
        // by 21 zeros, and a longer name is cut to its first 24 characters.
        return (pack + "0000000000000000000000000000").substring(0, 24);
    }

    public static Object newProxy(Class<?> clazz, InvocationHandler invocationHandler) {
        // A null handler yields null instead of a proxy. The interface must be visible to this
        // class's loader.
        if (invocationHandler == null) {
            return null;
        }

        //创建动态代理
        Object o = Proxy.newProxyInstance(AppUtils2.class.getClassLoader(), new Class[]{clazz}, invocationHandler);
        return clazz.cast(o);
    }

    /**
     * True for any Float or Integer, negatives included, and for a Double above -1. Also true for
     * another Number whose intValue is above -1, so Double -2.0 and Long -5 fail but Long 0
     * passes. Also true for Boolean true and a non-empty String. A missing key or a null value
     * gives false.
     */
    public static boolean hasPositiveValue(JSONObject json, String key) {
        return json.containsKey(key) && json.get(key) != null
                && (json.get(key) instanceof Float
                || json.get(key) instanceof Double && (Double) json.get(key) > -1
                || json.get(key) instanceof Integer
                || json.get(key) instanceof Number && ((Number) json.get(key)).intValue() > -1
                || json.get(key) instanceof Boolean && (Boolean) json.get(key)
                || json.get(key) instanceof String && !json.get(key).equals(""));
    }

    public static String getAssetLookupKey(Object obj) {
        return FlutterInjector.instance().flutterLoader().getLookupKeyForAsset(String.valueOf(obj));
    }

    public static BitmapDrawable loadAssetDrawable(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
        }
    }

    public static JSONObject buildResult(String code, String msg, String data) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        // A null or empty msg is replaced by StatusAll.a(code). Null data becomes an empty string,
        // and isChecked is always false.
        json.put("msg", msg == null || msg.isEmpty() ? StatusAll.a(code) : msg);
        json.put("data", data == null ? "" : data);
        json.put("isChecked", false);
        return json;
    }
}
