package com.tencent.smtt.sdk;

import java.util.ArrayDeque;

/** A serial queue of runnables: d the waiting ones; f() runs the next one when none is running. */
public class v0_2 {
    public final ArrayDeque<Runnable> d = new ArrayDeque<>();
    public Runnable active;

    public synchronized void f() {
        if (active != null) return;
        active = d.poll();
        if (active != null) {
            try {
                active.run();
            } finally {
                active = null;
                f();
            }
        }
    }
}
