package com.google.android.material.datepicker;

import android.content.Context;
import android.view.View;

import transfer.CallStateNotifier;

/** A click on the floating voice card (kind 5): starts a voice call (the VOICE_CALL broadcast). */
public final class n implements View.OnClickListener {
    public final Context context;
    public final int kind;

    public n(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 5) {
            CallStateNotifier.sendVoiceCallBroadcast(context, true, "floating_window", null);
        }
    }
}
