package com.google.common.base;

import core.LinkedNode;

/** Checks, and a string helper: "Name{value, value}" from the values linked after b (c is the last). */
public final class k_2 {
    public final String a;
    public final LinkedNode b = new LinkedNode(7, false);
    public Object c = b;

    private k_2(String name) {
        this.a = name;
    }

    public static k_2 J(Object self) {
        return new k_2(self.getClass().getSimpleName());
    }

    /** Throws IllegalStateException with the message (each %s takes an argument) when the state is false. */
    public static void v(boolean state, String template, Object argument) {
        if (!state) {
            throw new IllegalStateException(template.replaceFirst("%s", java.util.regex.Matcher.quoteReplacement(String.valueOf(argument))));
        }
    }

    /** checkArgument: throws IllegalArgumentException when the condition is false. */
    public static void h(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /** checkState: throws IllegalStateException when the state is false. */
    public static void t(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(a).append('{');
        String separator = "";
        for (LinkedNode node = b.next; node != null; node = node.next) {
            sb.append(separator).append(node.value);
            separator = ", ";
        }
        return sb.append('}').toString();
    }

    /** Ascii.toUpperCase: the ASCII letters of text in upper case. */
    public static String K(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c >= 'a' && c <= 'z' ? (char) (c - 32) : c);
        }
        return sb.toString();
    }
}
