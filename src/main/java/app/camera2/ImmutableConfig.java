package app.camera2;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;

import java.util.LinkedHashSet;
import java.util.Set;

/** A fixed copy of a set of camera options. */
public final class ImmutableConfig implements ConfigSource {
    public final OptionsBundle bundle;

    private ImmutableConfig(OptionsBundle bundle) {
        this.bundle = bundle;
    }

    public static ImmutableConfig from(MutableConfig config) {
        // The bundle is built by OptionsBundle.from at this moment.
        return new ImmutableConfig(OptionsBundle.from(config.bundle));
    }

    @Override
    public Set<ConfigOption> listOptions() {
        // A LinkedHashSet keeps the options in the order the bundle lists them.
        Set<ConfigOption> options = new LinkedHashSet<>();
        for (Config.Option<?> option : bundle.listOptions()) {
            options.add(ConfigOption.of(option));
        }
        return options;
    }

    @Override
    public Object retrieveOption(ConfigOption option) {
        // The null default means an option that is not in the bundle reads as null rather than
        // throwing.
        return bundle.retrieveOption(option.toOption(), null);
    }
}
