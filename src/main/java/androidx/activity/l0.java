/*
 * Holds a kind number and a ValueListener callback, both fixed at construction.
 */
package androidx.activity;

import callback.ValueListener;

public final class l0 {
    public final int a;
    public final ValueListener b;

    public l0(int kind, ValueListener callback) {
        this.a = kind;
        this.b = callback;
    }
}
