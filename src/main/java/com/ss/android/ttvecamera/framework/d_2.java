package com.ss.android.ttvecamera.framework;

/** The VE camera's base: i the capture session, whose b() closes it. */
public abstract class d_2 {
    public final Session i = new Session();
    public final Object context;
    public final Object handler;
    public final Object listener;

    protected d_2(Object context, Object handler, Object listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    public static class Session {
        public boolean closed;

        public void b() {
            closed = true;
        }
    }
}
