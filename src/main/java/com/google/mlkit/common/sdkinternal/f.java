package com.google.mlkit.common.sdkinternal;

/** A shared ML Kit component that a feature client is made with (found in the component container by class). */
public interface f {
}
