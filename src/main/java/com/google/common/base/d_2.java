package com.google.common.base;

/** A character matcher: b matches no character; d_2(c) matches c. */
public final class d_2 extends c_2 {
    public static final d_2 b = new d_2((char) -1, false);

    private final char c;
    private final boolean any;

    private d_2(char c, boolean any) {
        this.c = c;
        this.any = any;
    }

    public d_2(char c) {
        this(c, true);
    }

    @Override
    public boolean b(char ch) {
        return any && ch == c;
    }
}
