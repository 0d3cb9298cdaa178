package com.google.android.datatransport.runtime.dagger.internal;

/** Provides the instance a it holds. */
public final class c_2 implements b_2<Object> {
    public final Object a;

    public c_2(Object a) {
        this.a = a;
    }

    @Override
    public Object get() {
        return a;
    }
}
