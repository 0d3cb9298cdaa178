package com.google.common.collect;

import com.google.common.base.Function;

import java.util.List;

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

    public static List t0(List list, Function function) {
        return Lists.transform(list, function);
    }

    /** The last element of a non-empty iterable. */
    public static Object W(Iterable<?> iterable) {
        return Iterables.getLast(iterable);
    }
}
