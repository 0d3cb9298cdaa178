package coil3;

/** An image held in the memory cache. */
public interface l_2 {
}
