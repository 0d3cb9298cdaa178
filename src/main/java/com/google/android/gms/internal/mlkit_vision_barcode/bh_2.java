package com.google.android.gms.internal.mlkit_vision_barcode;

import encoding.MessageEncoder;

import json.JsonEncoderConfig;

import java.util.Map;

/** The registry of the ML Kit log encoders: the log message (ic_2) and its event (wf_2). */
public final class bh_2 {
    public static bh_2 c;

    private static final MessageEncoder MESSAGE = (value, context) ->
            ((encoding.BaseEncoder.Context) context).add("logEvent", ((ic_2) value).a);
    private static final MessageEncoder EVENT = (value, context) -> {
        wf_2 event = (wf_2) value;
        ((encoding.BaseEncoder.Context) context).add("counter", event.a).add("json", event.i).add("retry", event.g);
    };

    /** Makes the registry once. */
    public static synchronized void a() {
        if (c == null) {
            c = new bh_2();
        }
    }

    /** Registers the encoders in a JSON config or a binary one (d1_2). */
    @SuppressWarnings("unchecked")
    public void configure(Object config) {
        if (config instanceof JsonEncoderConfig) {
            ((JsonEncoderConfig) config).registerEncoder(ic_2.class, MESSAGE).registerEncoder(wf_2.class, EVENT);
        } else {
            Map<Object, Object> encoders = (Map<Object, Object>) ((d1_2) config).b;
            encoders.put(ic_2.class, MESSAGE);
            encoders.put(wf_2.class, EVENT);
        }
    }
}
