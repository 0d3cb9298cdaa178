package com.tencent.smtt.export.external.interfaces;

/** A web resource request of the web view. */
public interface p_2 {
}
