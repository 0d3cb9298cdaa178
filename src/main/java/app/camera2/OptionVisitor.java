package app.camera2;

/** Visits the options of a set, one by one. */
public interface OptionVisitor {
    boolean visit(ConfigOption option);
}
