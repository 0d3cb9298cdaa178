package lh;

/** Wraps a primitive set into one primitive: b() the input primitive class. */
public interface p_2 {
    Object a(pl.b_2 set) throws java.security.GeneralSecurityException;

    Class b();
}
