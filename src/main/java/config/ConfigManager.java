package config;

/** The payment SDK's dynamic config: whether statistics are stashed asynchronously (off by default). */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private volatile boolean enabled;

    public static ConfigManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
