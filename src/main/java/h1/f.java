package h1;

/** The outcome of resolving a feature group. */
public abstract class f {
}
