package com.bumptech.glide;

import java.util.concurrent.CopyOnWriteArrayList;

/** An image request manager: c the lifecycle it follows, which a(listener) joins it to. */
public class j_2 {
    public final Lifecycle c = new Lifecycle();

    public static class Lifecycle {
        public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

        public void a(Object listener) {
            listeners.addIfAbsent(listener);
        }
    }
}
