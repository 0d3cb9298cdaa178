package options;

/** Component options (the component factory reads none of them). */
public final class Options {
}
