package lc;

/** Decrypts a stored value. */
public interface a_2 {
    String d(String value);
}
