package ho;

/** A function of two arguments. */
public interface n {
    Object invoke(Object first, Object second);
}
