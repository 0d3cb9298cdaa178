package com.google.android.gms.internal.mlkit_vision_common;

import java.util.Arrays;
import java.util.List;

/** The app's list helper. */
public final class ListHelper {
    private ListHelper() {
    }

    /** A list of the given elements. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Arrays.asList(elements);
    }

    /** A list of one element. */
    public static <T> List<T> singletonList(T element) {
        return java.util.Collections.singletonList(element);
    }

    /** A list holding just this element, which may be null. */
    public static <T> List<T> singletonListOfNullable(T element) {
        return java.util.Collections.singletonList(element);
    }
}
