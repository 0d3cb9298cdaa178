package pc;

/** The options an encoder is given (none are read here). */
public final class EncodeOptions {
}
