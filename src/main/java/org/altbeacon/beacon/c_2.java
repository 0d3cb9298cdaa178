package org.altbeacon.beacon;

/** The processor that hands beacon notifications on; h() registers it. */
public final class c_2 {
    private static c_2 instance;
    public boolean registered;

    public static synchronized c_2 e() {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public synchronized void h() {
        registered = true;
    }
}
