package ho;

/** A function of one argument. */
public interface k_2 {
    Object invoke(Object arg);
}
