package functions;

import chain.ChainScope;

/** A function of a chain scope and a value. */
public interface BinaryFunction {
    Object invoke(ChainScope scope, Object value);
}
