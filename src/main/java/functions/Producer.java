package functions;

/** Produces a value. */
public interface Producer {
    Object invoke();
}
