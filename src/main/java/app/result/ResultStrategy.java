package app.result;

/** A result strategy: DefaultStrategy or NoneStrategy. */
public interface ResultStrategy {
}
