package com.google.common.collect;

/** Collection helpers. */
public final class e3_2 {
    private e3_2() {
    }

    public static int H(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
