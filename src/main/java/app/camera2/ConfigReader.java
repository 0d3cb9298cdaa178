package app.camera2;

import java.util.Set;

/** Reads its options from the set that getConfig gives. */
public interface ConfigReader extends ConfigSource {
    ConfigSource getConfig();

    @Override
    default Set<ConfigOption> listOptions() {
        return getConfig().listOptions();
    }

    @Override
    default Object retrieveOption(ConfigOption option) {
        return getConfig().retrieveOption(option);
    }
}
