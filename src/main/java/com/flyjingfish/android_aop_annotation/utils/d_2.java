package com.flyjingfish.android_aop_annotation.utils;

import java.util.regex.Pattern;

/**
 * Lookups of the names that weaving generates: a, the suffix of a woven method's renamed original
 * ("name$$" + 32-character hash + "$$AndroidAOP"); b, a generated invoker class ("$Invoke" + hash);
 * c, a static invoker class ("Invoke" + hash).
 */
public final class d_2 {
    public static final Pattern a = Pattern.compile("\\$\\$[0-9a-zA-Z]{32}\\$\\$AndroidAOP$");
    public static final Pattern b = Pattern.compile("\\$Invoke[0-9a-zA-Z]{32}$");
    public static final Pattern c = Pattern.compile("Invoke[0-9a-zA-Z]{32}$");

    private d_2() {
    }
}
