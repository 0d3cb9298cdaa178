package com.google.mlkit.common.sdkinternal;

/** The shared executor component that the common components depend on. */
public final class a_2 {
}
