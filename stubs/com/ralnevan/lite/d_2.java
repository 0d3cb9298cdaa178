// Stand-in for a vendor SDK that no registry serves: g() is its report of a failed background task,
// with nowhere to report to here.
package com.ralnevan.lite;

public final class d_2 {
    public static int failures;

    private d_2() {
    }

    public static void g() {
        failures++;
    }
}
