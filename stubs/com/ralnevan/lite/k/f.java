package com.ralnevan.lite.k;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Stand-in for the crash SDK's throwable helper: b gives a throwable's stack trace as text. */
public final class f {
    private f() {
    }

    public static String b(Throwable t) {
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
