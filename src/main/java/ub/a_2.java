package ub;

/** Holds the service it acts for (a). */
public class a_2 {
    public final Object a;

    public a_2(Object service) {
        this.a = service;
    }
}
