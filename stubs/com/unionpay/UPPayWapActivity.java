/*
 * Stand-in for the UnionPay SDK's UPPayWapActivity (its WAP pay page), which no registry serves.
 * g is the title bar, h the callback of the page's pending bridge call, e the pay mode and f the
 * action type it was opened with; b and c format the bridge's JSON answers; a(code, data) ends the
 * page with the pay result (kept in payResult).
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class UPPayWapActivity extends Activity {
    /** The quit-payment dialog while it is shown. */
    public android.app.AlertDialog c;
    public View g;
    public Object h;
    public String e = "00";
    public String f = "";
    public String payResult;

    public static String b(String code, String message, String value) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            answer.put("msg", message);
            if (value != null) answer.put("value", value);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return answer.toString();
    }

    public static String c(String message, JSONObject value) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", "0");
            answer.put("msg", message);
            answer.put("value", value);
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        return answer.toString();
    }

    public void a(String resultCode, String resultData) {
        payResult = resultCode;
        Intent data = new Intent();
        data.putExtra("pay_result", resultCode);
        data.putExtra("result_data", resultData);
        setResult(RESULT_OK, data);
        finish();
    }
}
