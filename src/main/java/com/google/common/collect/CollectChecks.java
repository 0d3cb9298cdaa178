package com.google.common.collect;

/** The size check an immutable-list builder makes (Guava's own is package-private). */
public final class CollectChecks {
    private CollectChecks() {
    }

    public static int checkNonnegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
