package com.tencent.smtt.export.external.interfaces;

/** A web resource response of the web view. */
public interface q_2 {
}
