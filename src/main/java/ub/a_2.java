package ub;

/** Holds the service it acts for (a); made empty, a native crash header whose a maps keys to values. */
public class a_2 {
    public Object a;

    public a_2() {
    }

    public a_2(Object service) {
        this.a = service;
    }

    /** Whether a native crash header was read. */
    public boolean b() {
        return a instanceof java.util.Map && !((java.util.Map) a).isEmpty();
    }
}
