/*
 * Encodes objects as protobuf bytes onto a stream. Each add call takes the next field number;
 * nested objects are encoded by the encoder that the shared map holds for their class, or by the
 * fallback, into a buffer with a fresh context. The bytes are then written out with a length
 * prefix.
 */
package com.google.android.gms.internal.mlkit_vision_barcode;

import encoding.BaseEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Writes a message in the protobuf wire form: fields numbered in the order they are added (from 1),
 * numbers and booleans as varints, text and nested messages length-delimited; null fields skipped.
 */
public final class c1_2 implements BaseEncoder.Context {
    private final OutputStream out;
    private final Map<Object, Object> encoders;
    private final b1_2 fallback;
    private int field;

    public c1_2(OutputStream out, Map<Object, Object> encoders, Map<Object, Object> valueEncoders, b1_2 fallback) {
        this.out = out;
        this.encoders = encoders;
        this.fallback = fallback;
    }

    @Override
    public c1_2 add(String name, Object value) throws IOException {
        // The number advances before the null check, so a null still uses up its number: adding a,
        // null, c writes fields 1 and 3.
        int number = ++field;
        if (value == null) return this;
        if (value instanceof Number || value instanceof Boolean) {
            long v = value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue();
            // Wire type 0 is the low three bits, so field 1 gives tag 8.
            varint(number << 3);
            varint(v);
        } else {
            byte[] bytes;
            if (value instanceof CharSequence) {
                bytes = value.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                ByteArrayOutputStream nested = new ByteArrayOutputStream();
                Object encoder = encoders.get(value.getClass());
                (encoder != null ? (BaseEncoder) encoder : fallback).encode(value, new c1_2(nested, encoders, null, fallback));
                bytes = nested.toByteArray();
            }
            // Wire type 2 marks length-delimited data, so field 2 gives tag 18.
            varint(number << 3 | 2);
            varint(bytes.length);
            out.write(bytes);
        }
        return this;
    }

    private void varint(long v) throws IOException {
        // Seven bits per byte, low bits first, with the high bit set on every byte except the
        // last: 300 becomes 0xAC 0x02. A negative value takes ten bytes, because >>> shifts in
        // zeros.
        while ((v & ~0x7fL) != 0) {
            out.write((int) (v & 0x7f) | 0x80);
            v >>>= 7;
        }
        out.write((int) v);
    }
}
