package lh;

/** A parsed key. */
public interface c_2 {
}
