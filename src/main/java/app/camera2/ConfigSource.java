package app.camera2;

import java.util.Set;

/** A set of camera options to read. */
public interface ConfigSource {
    Set<ConfigOption> listOptions();

    Object retrieveOption(ConfigOption option);

    /** Hands each option to the visitor until it answers false. */
    default void visitOptions(OptionVisitor visitor) {
        for (ConfigOption option : listOptions()) {
            if (!visitor.visit(option)) {
                return;
            }
        }
    }
}
