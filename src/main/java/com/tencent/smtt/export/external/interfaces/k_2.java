package com.tencent.smtt.export.external.interfaces;

/** The web view's callback for an automatic audio play (the host answers whether it may play). */
public interface k_2 {
    /** Whether o, a Message, posts runnable (app.parcel.ServiceBridge's role). */
    boolean matchesCallback(Object o, Runnable runnable);
}
