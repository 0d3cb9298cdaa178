package com.google.common.base;

/** A character matcher. */
public abstract class c_2 {
    public abstract boolean b(char c);
}
