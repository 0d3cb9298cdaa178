/*
 * Styles the toast built by the parent configurator from a JSON options object. It converts the
 * delay, picks gravity and vertical offset from the position mode, then colors and pads the view
 * and wraps it as the result.
 */
package app.toast;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import app.support.AppUtils2;
import belvovo.BelvoVoBridge;
import toastui.ToastConfigurator;
import toastui.ToastLayout;
import toastresult.ToastResult;

public final class ToastStyler extends ToastConfigurator {
    public final JSONObject options;

    public ToastStyler(JSONObject options) {
        this.options = options;
    }

    @Override
    public final ToastResult buildToast(BelvoVoBridge belvoVoBridge) {
        ToastLayout toast = (ToastLayout)super.buildToast(belvoVoBridge);

        JSONObject options = this.options;
        // Delay is read in seconds and stored in milliseconds, so 3 becomes 3000.
        toast.delay = options.getIntValue("toastDelay") * 1000;
        if (AppUtils2.hasPositiveValue(options, "toastPositionMode")) {
            String toastPositionMode = options.getString("toastPositionMode");
            final int yOffset;
            // Any mode other than top or bottom centers the toast with no offset.
            switch (toastPositionMode) {
                case "top":
                    // For example, marginTop 20 gives an offset of 30.
                    yOffset = options.getIntValue("marginTop") + 10;
                    toast.gravity = Gravity.TOP;
                    toast.yOffset = yOffset;
                    break;
                default:
                    yOffset = 0;
                    toast.gravity = Gravity.CENTER;
                    toast.yOffset = yOffset;
                    break;
                case "bottom":
                    yOffset = options.getIntValue("marginBottom") + 10;
                    toast.gravity = Gravity.BOTTOM;
                    toast.yOffset = yOffset;
            }
        }

        final View toastLayout;
        (toastLayout = toast.view).setBackgroundColor(Color.parseColor(options.getString("toastBackground")));
        toastLayout.setPadding(options.getIntValue("toastPadding"), options.getIntValue("toastPadding"), options.getIntValue("toastPadding"), options.getIntValue("toastPadding"));
        toast.view = toastLayout;
        // Built last so it wraps the fully styled view.
        toast.result = ToastResult.of(toastLayout);

        return toast;
    }
}
