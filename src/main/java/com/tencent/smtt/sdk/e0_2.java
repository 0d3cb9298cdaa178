package com.tencent.smtt.sdk;

/** The app's own marker object; its callers only create it. */
public final class e0_2 {
}
