package com.google.android.gms.internal.mlkit_vision_barcode;

import com.google.firebase.encoders.EncodingException;

import encoding.MessageEncoder;

/** The binary encoding's fallback: a class without an encoder is refused. */
public final class b1_2 implements MessageEncoder {
    @Override
    public void encode(Object value, Object context) throws EncodingException {
        throw new EncodingException("No encoder for " + value.getClass());
    }
}
