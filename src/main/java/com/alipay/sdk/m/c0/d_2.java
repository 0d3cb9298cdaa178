package com.alipay.sdk.m.c0;

import android.app.Activity;
import android.util.Log;

import app.bridge.ScriptBridge;
import biz.BizContext;

/**
 * The H5 pay page's controller: a the page's activity, g the payment, h whether the page failed to
 * load, j the page's web view. i() goes back (or cancels at the first page), j() ends the loading
 * state, f(call) takes a call from the page's script, d(success) ends the payment.
 */
public class d_2 implements ScriptBridge {
    public final Activity a;
    public BizContext g;
    public boolean h;
    public e j;
    public boolean loading = true;
    public String result;

    public d_2(Activity a) {
        this.a = a;
    }

    public synchronized void i() {
        if (j != null && j.canGoBack()) {
            j.goBack();
        } else {
            d(false);
        }
    }

    public synchronized void j() {
        loading = false;
    }

    public void f(String call) {
        Log.d("H5PayController", "script call: " + call);
    }

    /** Ends the payment: "9000" paid, "6001" cancelled by the user. */
    public void d(boolean success) {
        result = success ? "9000" : "6001";
        a.finish();
    }
}
