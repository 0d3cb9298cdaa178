package com.tencent.smtt.export.external.interfaces;

/** A role the app's merged sender class declares; its callers call no member on it. */
public interface l_2 {
}
